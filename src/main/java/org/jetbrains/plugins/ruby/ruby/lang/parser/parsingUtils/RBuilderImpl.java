package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/**
 * The Ruby parser's view of a PsiBuilder: token tests, the layout around the current token (line
 * breaks and spaces matter in Ruby), errors, and heredoc bodies, which the lexer gives after the
 * line of their opener and which are taken into the tree wherever the parser meets them.
 */
public class RBuilderImpl implements RBuilder {
  private final PsiBuilder myBuilder;
  private int myLastTokenEnd = -1;
  private PsiBuilder.Marker myErrorStart;
  private TokenSet myHeredocStarts = TokenSet.EMPTY;
  private Runnable myHeredocParser;
  private boolean myInHeredoc;

  /** The grammar is that of the latest level, which reads the older ones too. */
  public RBuilderImpl(@NotNull PsiBuilder builder, LanguageLevel languageLevel) {
    myBuilder = builder;
  }

  /** Tokens that begin a pending heredoc body, and the parser that takes one into the tree. */
  public void setHeredocParser(@NotNull TokenSet starts, @NotNull Runnable parser) {
    myHeredocStarts = starts;
    myHeredocParser = parser;
  }

  /** While suspended (inside a string literal) heredoc bodies are not taken; returns the previous state. */
  public boolean suspendHeredocs(boolean suspend) {
    boolean old = myInHeredoc;
    myInHeredoc = suspend;
    return old;
  }

  @NotNull
  @Override
  public PsiBuilder.Marker mark() {
    getTokenType();
    return myBuilder.mark();
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    IElementType type = myBuilder.getTokenType();
    while (!myInHeredoc && myHeredocParser != null && myHeredocStarts.contains(type)) {
      myInHeredoc = true;
      try {
        myHeredocParser.run();
      }
      finally {
        myInHeredoc = false;
      }
      type = myBuilder.getTokenType();
    }
    return type;
  }

  @Nullable
  @Override
  public String getTokenText() {
    getTokenType();
    return myBuilder.getTokenText();
  }

  @Override
  public void advanceLexer() {
    if (getTokenType() == null) return;
    String text = myBuilder.getTokenText();
    myLastTokenEnd = myBuilder.getCurrentOffset() + (text == null ? 0 : text.length());
    myBuilder.advanceLexer();
  }

  @Override
  public boolean eof() {
    return getTokenType() == null;
  }

  public boolean compare(@Nullable IElementType type) {
    return getTokenType() == type;
  }

  public boolean compare(@NotNull TokenSet types) {
    return types.contains(getTokenType());
  }

  /** Advances over the token if it is of the type. */
  public boolean compareAndEat(@NotNull IElementType type) {
    if (!compare(type)) return false;
    advanceLexer();
    return true;
  }

  public boolean compareAndEat(@NotNull TokenSet types) {
    if (!compare(types)) return false;
    advanceLexer();
    return true;
  }

  @Nullable
  public IElementType lookAhead(int steps) {
    getTokenType();
    return myBuilder.lookAhead(steps);
  }

  public void remapCurrentToken(@NotNull IElementType type) {
    getTokenType();
    myBuilder.remapCurrentToken(type);
  }

  private int getCurrentOffset() {
    getTokenType();
    return myBuilder.getCurrentOffset();
  }

  @NotNull
  private CharSequence textBefore() {
    int offset = getCurrentOffset();
    return myLastTokenEnd < 0 ? "\n" : myBuilder.getOriginalText().subSequence(Math.min(myLastTokenEnd, offset), offset);
  }

  /** Whether a line break (not escaped outside a comment, or the start of the text) lies between the last token taken and the current one. */
  public boolean isNewLineBefore() {
    if (eof()) return true;
    CharSequence text = textBefore();
    boolean comment = false;
    for (int i = 0; i < text.length(); i++) {
      comment |= text.charAt(i) == '#';
      if (text.charAt(i) == '\n' && (comment || i == 0 || text.charAt(i - 1) != '\\')) return true;
    }
    return false;
  }

  public boolean isSpaceBefore() {
    return textBefore().length() > 0;
  }

  public boolean isSpaceAfter() {
    String text = getTokenText();
    int end = getCurrentOffset() + (text == null ? 0 : text.length());
    CharSequence all = myBuilder.getOriginalText();
    return end >= all.length() || Character.isWhitespace(all.charAt(end));
  }

  /** The next error reported covers the tokens taken from here on. */
  public void startError() {
    myErrorStart = mark();
  }

  @Override
  public void error(@NotNull String message) {
    if (myErrorStart != null) {
      PsiBuilder.Marker start = myErrorStart;
      myErrorStart = null;
      start.error(message);
    }
    else {
      myBuilder.error(message);
    }
  }

  @Override
  public boolean isAcceptableErrorToken(IElementType tokenType) {
    return false;
  }

  @NotNull
  @Override
  public ASTNode getTreeBuilt() {
    return myBuilder.getTreeBuilt();
  }
}
