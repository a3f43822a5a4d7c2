package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The tokens of the ERB template level (made by _ErbLexer) and the template part of its Ruby view.
 */
public interface ErbTokenTypes {
  IElementType TEMPLATE_CHARACTERS = new IErbElementType("TEMPLATE_CHARACTERS");
  /** `<%`, `<%-` */
  IElementType ERB_SCRIPTLET_START = new IErbElementType("ERB_SCRIPTLET_START");
  /** `<%=`, `<%==` */
  IElementType ERB_EXPRESSION_START = new IErbElementType("ERB_EXPRESSION_START");
  /** `%>`, `-%>` */
  IElementType ERB_SCRIPTLET_END = new IErbElementType("ERB_SCRIPTLET_END");
  IElementType ERB_COMMENT_START = new IErbElementType("ERB_COMMENT_START");
  IElementType ERB_COMMENT_CHARACTERS = new IErbElementType("ERB_COMMENT_CHARACTERS");
  IElementType ERB_COMMENT_END = new IErbElementType("ERB_COMMENT_END");
  IElementType RUBY_CODE_CHARACTERS = new IErbElementType("RUBY_CODE_CHARACTERS");
  /** The body of a `<%graphql ... %>` block. */
  IElementType GRAPHQL_TEMPLATE_BLOCK = new IErbElementType("GRAPHQL_TEMPLATE_BLOCK");
  /** Everything of an ERB file that is not Ruby code, in its Ruby view. */
  IElementType TEMPLATE_IN_RUBY = new IErbOuterElementType("TEMPLATE_IN_RUBY");

  TokenSet ERB_WHITE_SPACE_TOKENS = TokenSet.WHITE_SPACE;
  TokenSet ERB_SEPARATORS_STARTS = TokenSet.create(ERB_SCRIPTLET_START, ERB_EXPRESSION_START);
  TokenSet ERB_SEPARATORS_ENDS = TokenSet.create(ERB_SCRIPTLET_END);
  TokenSet ERB_SEPARATORS = TokenSet.orSet(ERB_SEPARATORS_STARTS, ERB_SEPARATORS_ENDS);
}
