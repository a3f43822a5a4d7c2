// Stand-in for the Gherkin plug-in's JsonGherkinKeywordProvider: the keyword table (English, German, Russian)
// that the lexer, the snippet factory and the step definitions read.
package org.jetbrains.plugins.cucumber.psi.i18n;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.psi.GherkinTokenTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the plug-in, which reads keywords for every Gherkin language from a bundled JSON file,
 * this table is written in code and holds only English, German and Russian.
 */
public final class JsonGherkinKeywordProvider implements GherkinKeywordProvider {
  private static final JsonGherkinKeywordProvider INSTANCE = new JsonGherkinKeywordProvider();

  /** language -> keyword -> English keyword of the same kind. */
  private final Map<String, Map<String, String>> myBase = new HashMap<>();

  private JsonGherkinKeywordProvider() {
    add("en", "Feature", "Feature", "Business Need", "Ability");
    add("en", "Background", "Background");
    add("en", "Scenario", "Scenario", "Example");
    add("en", "Scenario Outline", "Scenario Outline", "Scenario Template");
    add("en", "Examples", "Examples", "Scenarios");
    add("en", "Rule", "Rule");
    add("en", "Given", "Given");
    add("en", "When", "When");
    add("en", "Then", "Then");
    add("en", "And", "And");
    add("en", "But", "But");
    add("en", "*", "*");
    add("de", "Feature", "Funktionalität", "Funktion");
    add("de", "Background", "Grundlage", "Hintergrund");
    add("de", "Scenario", "Szenario", "Beispiel");
    add("de", "Scenario Outline", "Szenariogrundriss");
    add("de", "Examples", "Beispiele");
    add("de", "Given", "Angenommen", "Gegeben sei", "Gegeben seien");
    add("de", "When", "Wenn");
    add("de", "Then", "Dann");
    add("de", "And", "Und");
    add("de", "But", "Aber");
    add("de", "*", "*");
    add("ru", "Feature", "Функция", "Функционал", "Свойство");
    add("ru", "Background", "Предыстория", "Контекст");
    add("ru", "Scenario", "Сценарий", "Пример");
    add("ru", "Scenario Outline", "Структура сценария");
    add("ru", "Examples", "Примеры");
    add("ru", "Given", "Допустим", "Дано", "Пусть");
    add("ru", "When", "Когда", "Если");
    add("ru", "Then", "То", "Затем", "Тогда");
    add("ru", "And", "И", "К тому же", "Также");
    add("ru", "But", "Но", "А", "Иначе");
    add("ru", "*", "*");
  }

  private void add(String language, String base, String... keywords) {
    Map<String, String> table = myBase.computeIfAbsent(language, l -> new HashMap<>());
    for (String keyword : keywords) table.put(keyword, base);
  }

  @NotNull
  public static GherkinKeywordProvider getKeywordProvider() {
    return INSTANCE;
  }

  /** The keywords of a language, longest first, so that "Scenario Outline" is tried before "Scenario". */
  @NotNull
  public List<String> getKeywords(@NotNull String language) {
    return myBase.getOrDefault(language, myBase.get("en")).keySet().stream()
      .sorted((a, b) -> b.length() - a.length()).toList();
  }

  @Nullable
  @Override
  public String getBaseKeyword(@NotNull String language, @NotNull String keyword) {
    String base = myBase.getOrDefault(language, Map.of()).get(keyword);
    if (base == null) {
      for (Map<String, String> table : myBase.values()) {
        base = table.get(keyword);
        if (base != null) break;
      }
    }
    return "*".equals(base) ? null : base;
  }

  @Override
  public boolean isStepKeyword(@NotNull String keyword) {
    return getTokenType("", keyword) == GherkinTokenTypes.STEP_KEYWORD;
  }

  @Nullable
  @Override
  public IElementType getTokenType(@NotNull String language, @NotNull String keyword) {
    String base = getBaseKeyword(language, keyword);
    if (base == null) return "*".equals(keyword) ? GherkinTokenTypes.STEP_KEYWORD : null;
    return switch (base) {
      case "Feature" -> GherkinTokenTypes.FEATURE_KEYWORD;
      case "Background" -> GherkinTokenTypes.BACKGROUND_KEYWORD;
      case "Scenario" -> GherkinTokenTypes.SCENARIO_KEYWORD;
      case "Scenario Outline" -> GherkinTokenTypes.SCENARIO_OUTLINE_KEYWORD;
      case "Examples" -> GherkinTokenTypes.EXAMPLES_KEYWORD;
      case "Rule" -> GherkinTokenTypes.RULE_KEYWORD;
      default -> GherkinTokenTypes.STEP_KEYWORD;
    };
  }
}
