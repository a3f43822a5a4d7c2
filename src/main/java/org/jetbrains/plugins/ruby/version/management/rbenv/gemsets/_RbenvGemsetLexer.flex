// The lexer of `.rbenv-gemsets` files; the build makes _RbenvGemsetLexer.java from it with JFlex.
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

%%

%public
%class _RbenvGemsetLexer
%implements FlexLexer
%function advance
%type IElementType
%unicode
%char

%{
  private int myOffset;

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myOffset = start;
    yyreset(new java.io.StringReader(buffer.subSequence(start, end).toString()));
    yybegin(initialState);
  }

  @Override
  public int getTokenStart() {
    return myOffset + (int)yychar;
  }

  @Override
  public int getTokenEnd() {
    return getTokenStart() + yylength();
  }
%}

%eofval{
  return null;
%eofval}

WHITE_SPACE = [ \t\r\n\f]+
NAME_CHAR = [A-Za-z0-9_.\-]

%%

{WHITE_SPACE}                     { return TokenType.WHITE_SPACE; }
"." {NAME_CHAR}+                  { return RbenvGemsetTokenTypes.DOT_IDENTIFIER; }
"-" {NAME_CHAR}+                  { return RbenvGemsetTokenTypes.MINUS_IDENTIFIER; }
[A-Za-z0-9_] {NAME_CHAR}*         { return RbenvGemsetTokenTypes.IDENTIFIER; }
[^]                               { return TokenType.BAD_CHARACTER; }
