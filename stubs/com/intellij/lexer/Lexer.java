// Stand-in for the host platform's Lexer: walks a buffer token by token.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Lexer {
  public abstract void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState);

  public final void start(@NotNull CharSequence buf) {
    start(buf, 0, buf.length(), 0);
  }

  public abstract int getState();

  @Nullable
  public abstract IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();

  @NotNull
  public abstract CharSequence getBufferSequence();

  public abstract int getBufferEnd();

  @NotNull
  public String getTokenText() {
    return getBufferSequence().subSequence(getTokenStart(), getTokenEnd()).toString();
  }

  @NotNull
  public LexerPosition getCurrentPosition() {
    int offset = getTokenStart();
    int state = getState();
    return new LexerPosition() {
      @Override
      public int getOffset() {
        return offset;
      }

      @Override
      public int getState() {
        return state;
      }
    };
  }

  public void restore(@NotNull LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }
}
