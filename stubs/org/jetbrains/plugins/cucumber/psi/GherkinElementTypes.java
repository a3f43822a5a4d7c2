// Stand-in for the Gherkin plug-in's element types: the composite nodes GherkinParser builds.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * Declares no BACKGROUND type here, unlike the Gherkin plug-in's interface, which has one for
 * `Background:` blocks.
 */
public interface GherkinElementTypes {
  IFileElementType GHERKIN_FILE = new IFileElementType("GHERKIN_FILE", GherkinLanguage.INSTANCE);
  IElementType FEATURE = new IElementType("FEATURE", GherkinLanguage.INSTANCE);
  IElementType FEATURE_HEADER = new IElementType("FEATURE_HEADER", GherkinLanguage.INSTANCE);
  IElementType RULE = new IElementType("RULE", GherkinLanguage.INSTANCE);
  IElementType SCENARIO = new IElementType("SCENARIO", GherkinLanguage.INSTANCE);
  IElementType SCENARIO_OUTLINE = new IElementType("SCENARIO_OUTLINE", GherkinLanguage.INSTANCE);
  IElementType EXAMPLES_BLOCK = new IElementType("EXAMPLES_BLOCK", GherkinLanguage.INSTANCE);
  IElementType STEP = new IElementType("STEP", GherkinLanguage.INSTANCE);
  IElementType TABLE = new IElementType("TABLE", GherkinLanguage.INSTANCE);
  IElementType TABLE_HEADER_ROW = new IElementType("TABLE_HEADER_ROW", GherkinLanguage.INSTANCE);
  IElementType TABLE_ROW = new IElementType("TABLE_ROW", GherkinLanguage.INSTANCE);
  IElementType TABLE_CELL = new IElementType("TABLE_CELL", GherkinLanguage.INSTANCE);
  IElementType PYSTRING = new IElementType("PYSTRING", GherkinLanguage.INSTANCE);
  IElementType TAG = new IElementType("TAG", GherkinLanguage.INSTANCE);
}
