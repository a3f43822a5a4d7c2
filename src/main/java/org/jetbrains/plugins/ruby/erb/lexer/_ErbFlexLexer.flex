// The lexer of ERB templates; the build makes _ErbFlexLexer.java from it with JFlex. _ErbLexer adapts it.
// States: YYINITIAL (0) template text, COMMENT (2), RUBY (4) inside a code tag, GRAPHQL (6) inside <%graphql.
package org.jetbrains.plugins.ruby.erb.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.plugins.ruby.erb.psi.ErbTokenTypes;

%%

%public
%class _ErbFlexLexer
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

%xstate COMMENT, RUBY, GRAPHQL

%%

<YYINITIAL> {
  "<%%"                 { return ErbTokenTypes.TEMPLATE_CHARACTERS; }
  "<%#"                 { yybegin(COMMENT); return ErbTokenTypes.ERB_COMMENT_START; }
  "<%" / "graphql"      { yybegin(GRAPHQL); return ErbTokenTypes.ERB_SCRIPTLET_START; }
  "<%=" | "<%=="        { yybegin(RUBY); return ErbTokenTypes.ERB_EXPRESSION_START; }
  "<%" | "<%-"          { yybegin(RUBY); return ErbTokenTypes.ERB_SCRIPTLET_START; }
  ([^<] | "<" [^%<])+ | "<" { return ErbTokenTypes.TEMPLATE_CHARACTERS; }
}

<RUBY> {
  "%>" | "-%>"          { yybegin(YYINITIAL); return ErbTokenTypes.ERB_SCRIPTLET_END; }
  [^%\-]+ | [%\-]       { return ErbTokenTypes.RUBY_CODE_CHARACTERS; }
}

<COMMENT> {
  "%>"                  { yybegin(YYINITIAL); return ErbTokenTypes.ERB_COMMENT_END; }
  [^%]+ | "%"           { return ErbTokenTypes.ERB_COMMENT_CHARACTERS; }
}

<GRAPHQL> {
  "%>"                  { yybegin(YYINITIAL); return ErbTokenTypes.ERB_SCRIPTLET_END; }
  [^%]+ | "%"           { return ErbTokenTypes.GRAPHQL_TEMPLATE_BLOCK; }
}
