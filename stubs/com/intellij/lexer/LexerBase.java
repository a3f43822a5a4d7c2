// Stand-in for the host platform's LexerBase: the base that hand-written lexers extend.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
