package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The token stream the Ruby parser reads, with the markers it builds the tree with. */
public interface RBuilder {
  @NotNull PsiBuilder.Marker mark();

  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  void advanceLexer();

  boolean eof();

  /** Reports a parse error; every error of the parser goes through here. */
  void error(@NotNull String message);

  /** Whether a token the parser does not expect may stand where it is without an error. */
  boolean isAcceptableErrorToken(IElementType tokenType);

  @NotNull ASTNode getTreeBuilt();
}
