// Stand-in for the Gherkin plug-in's CucumberUtil: the standard Cucumber-expression parameter types, the regexp
// made from a step's text for a new definition, Cucumber expressions turned into regexps, the loading of an
// extension's steps, and the word (or step) search that finds the Gherkin steps a definition may match.
package org.jetbrains.plugins.cucumber;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.steps.AbstractCucumberExtension;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CucumberUtil {
  private static final String INTEGER = "-?\\d+";
  private static final String FLOAT = "-?(?:\\d+\\.?\\d*|\\.\\d+)";

  public static final Map<String, String> STANDARD_PARAMETER_TYPES = Map.ofEntries(
    Map.entry("int", INTEGER), Map.entry("biginteger", INTEGER), Map.entry("long", INTEGER), Map.entry("short", INTEGER),
    Map.entry("byte", INTEGER), Map.entry("float", FLOAT), Map.entry("double", FLOAT), Map.entry("bigdecimal", FLOAT),
    Map.entry("word", "[^\\s]+"), Map.entry("string", "\"[^\"]*\"|'[^']*'"), Map.entry("", ".*"));

  /** The parts of a step's text that become groups, the same three shapes the snippet provider counts. */
  private static final Pattern PARAMETER = Pattern.compile("(<[^>]*>)|(\\d+)(?=[ ,.])|(\"[^\\\\\"]*\")");
  private static final String REGEX_SPECIAL = "\\^$.|?*+()[]{}/";

  private CucumberUtil() {
  }

  /**
   * The regexp body for a step's text: `<x>` becomes `(.*)`, a number before a space, comma or period `(\d+)`,
   * a "quoted" string `"([^"]*)"`; everything else is escaped (with `/` too, as the body goes between slashes).
   */
  @NotNull
  public static String prepareStepRegexp(@NotNull String stepName) {
    StringBuilder result = new StringBuilder();
    Matcher m = PARAMETER.matcher(stepName);
    int last = 0;
    while (m.find()) {
      result.append(escape(stepName.substring(last, m.start())));
      if (m.group(1) != null) result.append("(.*)");
      else if (m.group(2) != null) result.append("(\\d+)");
      else result.append("\"([^\"]*)\"");
      last = m.end();
    }
    result.append(escape(stepName.substring(last)));
    return result.toString();
  }

  @NotNull
  private static String escape(@NotNull String text) {
    StringBuilder result = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (REGEX_SPECIAL.indexOf(c) >= 0) result.append('\\');
      result.append(c);
    }
    return result.toString();
  }

  /**
   * The anchored regexp of a Cucumber expression: `{name}` becomes the group of the parameter type's regexp,
   * `(text)` optional text, `a/b` alternative words, `\x` the character x; the rest is matched literally.
   * An unknown parameter type gives null.
   */
  @Nullable
  public static String buildRegexpFromCucumberExpression(@NotNull String expression, @NotNull ParameterTypeManager parameterTypes) {
    StringBuilder result = new StringBuilder("^");
    StringBuilder word = new StringBuilder();
    int i = 0;
    while (i < expression.length()) {
      char c = expression.charAt(i);
      if (c == '\\' && i + 1 < expression.length()) {
        word.append(escape(String.valueOf(expression.charAt(i + 1))));
        i += 2;
      }
      else if (c == '{') {
        int end = expression.indexOf('}', i);
        if (end < 0) return null;
        String value = parameterTypes.getParameterTypeValue(expression.substring(i + 1, end));
        if (value == null) return null;
        flushWord(result, word);
        result.append('(').append(value).append(')');
        i = end + 1;
      }
      else if (c == '(') {
        int end = expression.indexOf(')', i);
        if (end < 0) return null;
        flushWord(result, word);
        result.append("(?:").append(escape(expression.substring(i + 1, end))).append(")?");
        i = end + 1;
      }
      else if (Character.isWhitespace(c)) {
        flushWord(result, word);
        result.append(c);
        i++;
      }
      else {
        word.append(c == '/' ? "\u0000" : escape(String.valueOf(c)));
        i++;
      }
    }
    flushWord(result, word);
    return result.append('$').toString();
  }

  private static void flushWord(StringBuilder result, StringBuilder word) {
    String text = word.toString();
    if (text.indexOf('\u0000') >= 0) result.append("(?:").append(text.replace('\u0000', '|')).append(')');
    else result.append(text);
    word.setLength(0);
  }

  @NotNull
  public static List<AbstractStepDefinition> loadFrameworkSteps(@NotNull AbstractCucumberExtension extension, @Nullable PsiFile featureFile,
                                                                @NotNull Module module) {
    List<AbstractStepDefinition> steps = extension.loadStepsFor(featureFile, module);
    return steps == null ? List.of() : steps;
  }

  /**
   * Asks the search for the longest plain word of the definition's pattern (its regexp or Cucumber expression)
   * in the files of the search scope; where no word is certain, for each Gherkin step of the scope once. The
   * processor then keeps the steps whose reference is to the element.
   */
  public static void findPossibleGherkinElementUsages(@NotNull PsiElement element, @NotNull String regexp,
                                                      @NotNull ReferencesSearch.SearchParameters params,
                                                      @NotNull RequestResultProcessor processor) {
    String word = longestWord(regexp);
    if (word != null) {
      params.getOptimizer().searchWord(word, params.getEffectiveSearchScope(), true, processor);
      return;
    }
    VirtualFile base = element.getProject().getBaseDir();
    if (base == null) return;
    params.getOptimizer().searchCustom(consumer -> {
      for (VirtualFile file : FileTypeIndex.filesIn(base, params.getEffectiveSearchScope())) {
        if (file.getFileType() != GherkinFileType.INSTANCE ||
            !(PsiManager.getInstance(element.getProject()).findFile(file) instanceof GherkinFile gherkinFile)) continue;
        for (GherkinStep step : PsiTreeUtil.findChildrenOfType(gherkinFile, GherkinStep.class)) {
          for (PsiReference reference : step.getReferences()) {
            if (!processor.processTextOccurrence(step, reference.getRangeInElement().getStartOffset(), consumer)) return false;
          }
        }
      }
      return true;
    });
  }

  /**
   * The longest word that every step the pattern matches holds as a whole word: one that stands alone between
   * blanks or the anchors, not beside a group, class, parameter or escape (which may stand for letters) nor
   * followed by a quantifier or alternative. A top-level alternative leaves no word certain.
   */
  @Nullable
  private static String longestWord(@NotNull String pattern) {
    String plain = pattern.replaceAll("\\\\.", "\0").replaceAll("\\{[^}]*}", "\0").replaceAll("\\[[^]]*]", "\0");
    for (String last = null; !plain.equals(last); ) {
      last = plain;
      plain = plain.replaceAll("\\([^()]*\\)", "\0");
    }
    if (plain.indexOf('|') >= 0) return null;
    String best = null;
    for (String word : plain.replaceAll("^\\^|\\$$", "").split("\\s+")) {
      if (word.matches("[\\p{L}\\p{N}_]+") && (best == null || word.length() > best.length())) best = word;
    }
    return best;
  }
}
