// Stand-in for the host platform's PsiBuilder: hands a parser the tokens and records its markers.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder extends UserDataHolder {
  Project getProject();

  @NotNull CharSequence getOriginalText();

  void advanceLexer();

  @Nullable IElementType getTokenType();

  void remapCurrentToken(IElementType type);

  @Nullable IElementType lookAhead(int steps);

  @Nullable IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  @Nullable String getTokenText();

  int getCurrentOffset();

  @NotNull Marker mark();

  void error(@NotNull String messageText);

  boolean eof();

  @NotNull ASTNode getTreeBuilt();

  void setDebugMode(boolean dbgMode);

  /** The given comment tokens are no longer skipped: the parser sees them and may wrap them. */
  void enforceCommentTokens(@NotNull TokenSet tokens);

  interface Marker {
    @NotNull Marker precede();

    void drop();

    void rollbackTo();

    void done(@NotNull IElementType type);

    void collapse(@NotNull IElementType type);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage);

    void error(@NotNull String message);

    void errorBefore(@NotNull String message, @NotNull Marker before);

    @Nullable IElementType getTokenType();
  }
}
