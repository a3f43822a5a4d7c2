// Stand-in for the Gherkin plug-in's parser: builds Feature > (Background | Scenario | Scenario Outline >
// Examples) > Step > (doc string | table > rows > cells) from GherkinLexer's tokens.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * Unlike the plug-in's parser, this one makes no elements for tags, Rule blocks or step
 * parameters. Tags are skipped. A Rule line ends the scenario before it and is then passed over in
 * parseFeature. Tokens outside a Feature are stepped past without any element.
 */
public final class GherkinParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      PsiBuilder.Marker start = builder.mark();
      skipTags(builder);
      if (builder.getTokenType() == GherkinTokenTypes.FEATURE_KEYWORD) {
        parseFeature(builder, start);
      }
      else {
        start.drop();
        if (!builder.eof()) builder.advanceLexer();
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static void skipTags(PsiBuilder builder) {
    while (builder.getTokenType() == GherkinTokenTypes.TAG) builder.advanceLexer();
  }

  private static void parseFeature(PsiBuilder builder, PsiBuilder.Marker feature) {
    builder.advanceLexer();
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == GherkinTokenTypes.FEATURE_KEYWORD) break;
      PsiBuilder.Marker start = builder.mark();
      skipTags(builder);
      if (GherkinTokenTypes.SCENARIOS_KEYWORDS.contains(builder.getTokenType())) {
        parseScenario(builder, start);
      }
      else {
        start.drop();
        if (builder.getTokenType() == GherkinTokenTypes.FEATURE_KEYWORD) break;
        if (!builder.eof()) builder.advanceLexer();
      }
    }
    feature.done(GherkinElementTypes.FEATURE);
  }

  private static boolean atScenarioStart(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type == GherkinTokenTypes.TAG) {
      PsiBuilder.Marker probe = builder.mark();
      skipTags(builder);
      type = builder.getTokenType();
      probe.rollbackTo();
    }
    return GherkinTokenTypes.SCENARIOS_KEYWORDS.contains(type) || type == GherkinTokenTypes.FEATURE_KEYWORD ||
           type == GherkinTokenTypes.RULE_KEYWORD;
  }

  private static void parseScenario(PsiBuilder builder, PsiBuilder.Marker scenario) {
    boolean outline = builder.getTokenType() == GherkinTokenTypes.SCENARIO_OUTLINE_KEYWORD;
    builder.advanceLexer();
    while (!builder.eof() && !atScenarioStart(builder)) {
      IElementType type = builder.getTokenType();
      if (type == GherkinTokenTypes.STEP_KEYWORD) {
        parseStep(builder);
      }
      else if (type == GherkinTokenTypes.EXAMPLES_KEYWORD) {
        parseExamples(builder);
      }
      else {
        builder.advanceLexer();
      }
    }
    scenario.done(outline ? GherkinElementTypes.SCENARIO_OUTLINE : GherkinElementTypes.SCENARIO);
  }

  private static void parseStep(PsiBuilder builder) {
    PsiBuilder.Marker step = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == GherkinTokenTypes.TEXT) builder.advanceLexer();
    if (builder.getTokenType() == GherkinTokenTypes.PYSTRING) {
      PsiBuilder.Marker pystring = builder.mark();
      builder.advanceLexer();
      pystring.done(GherkinElementTypes.PYSTRING);
    }
    else if (builder.getTokenType() == GherkinTokenTypes.PIPE) {
      parseTable(builder);
    }
    step.done(GherkinElementTypes.STEP);
  }

  private static void parseExamples(PsiBuilder builder) {
    PsiBuilder.Marker examples = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() == GherkinTokenTypes.COLON || builder.getTokenType() == GherkinTokenTypes.TEXT) builder.advanceLexer();
    if (builder.getTokenType() == GherkinTokenTypes.PIPE) parseTable(builder);
    examples.done(GherkinElementTypes.EXAMPLES_BLOCK);
  }

  private static void parseTable(PsiBuilder builder) {
    PsiBuilder.Marker table = builder.mark();
    boolean header = true;
    while (builder.getTokenType() == GherkinTokenTypes.PIPE) {
      PsiBuilder.Marker row = builder.mark();
      int line = lineOf(builder);
      while ((builder.getTokenType() == GherkinTokenTypes.PIPE || builder.getTokenType() == GherkinTokenTypes.TABLE_CELL) &&
             lineOf(builder) == line) {
        if (builder.getTokenType() == GherkinTokenTypes.TABLE_CELL) {
          PsiBuilder.Marker cell = builder.mark();
          builder.advanceLexer();
          cell.done(GherkinElementTypes.TABLE_CELL);
        }
        else {
          builder.advanceLexer();
        }
      }
      row.done(header ? GherkinElementTypes.TABLE_HEADER_ROW : GherkinElementTypes.TABLE_ROW);
      header = false;
    }
    table.done(GherkinElementTypes.TABLE);
  }

  private static int lineOf(PsiBuilder builder) {
    CharSequence text = builder.getOriginalText();
    int line = 0;
    for (int i = 0; i < builder.getCurrentOffset() && i < text.length(); i++) {
      if (text.charAt(i) == '\n') line++;
    }
    return line;
  }
}
