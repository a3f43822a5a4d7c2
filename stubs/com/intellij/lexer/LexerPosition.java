// Stand-in for the host platform's LexerPosition: an offset and a lexer state to restart from.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
