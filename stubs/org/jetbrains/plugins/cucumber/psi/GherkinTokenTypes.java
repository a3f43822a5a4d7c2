// Stand-in for the Gherkin plug-in's token types: what GherkinLexer cuts a .feature file into.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The plug-in's set also has step parameter tokens, among others; here outline placeholders stay
 * inside TEXT.
 */
public interface GherkinTokenTypes {
  IElementType COMMENT = new IElementType("COMMENT", GherkinLanguage.INSTANCE);
  IElementType TEXT = new IElementType("TEXT", GherkinLanguage.INSTANCE);
  IElementType TAG = new IElementType("TAG", GherkinLanguage.INSTANCE);
  IElementType COLON = new IElementType("COLON", GherkinLanguage.INSTANCE);
  IElementType PIPE = new IElementType("PIPE", GherkinLanguage.INSTANCE);
  IElementType TABLE_CELL = new IElementType("TABLE_CELL", GherkinLanguage.INSTANCE);
  IElementType PYSTRING = new IElementType("PYSTRING", GherkinLanguage.INSTANCE);
  IElementType FEATURE_KEYWORD = new IElementType("FEATURE_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType BACKGROUND_KEYWORD = new IElementType("BACKGROUND_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType SCENARIO_KEYWORD = new IElementType("SCENARIO_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType SCENARIO_OUTLINE_KEYWORD = new IElementType("SCENARIO_OUTLINE_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType EXAMPLES_KEYWORD = new IElementType("EXAMPLES_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType RULE_KEYWORD = new IElementType("RULE_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType STEP_KEYWORD = new IElementType("STEP_KEYWORD", GherkinLanguage.INSTANCE);

  TokenSet SCENARIOS_KEYWORDS = TokenSet.create(SCENARIO_KEYWORD, SCENARIO_OUTLINE_KEYWORD, BACKGROUND_KEYWORD);
}
