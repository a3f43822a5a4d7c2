/*
 * Turns a Gherkin step into Ruby step-definition source. The step name becomes an anchored regexp.
 * Each parameter found in the name, and any multiline argument, becomes a block parameter.
 * Parameter names are reduced to letters and underscores, then numbered when they repeat. The body
 * is `pending`, preceded by a comment when the multiline argument is a table.
 */
package org.jetbrains.plugins.ruby.cucumber.inspections;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.CucumberUtil;

public class CucumberOriginalStepDefinitionsSnippetProvider implements StepDefinitionsSnippetProvider {
  /**
   * Three alternatives: an angle-bracket placeholder, a run of digits followed by space, comma or
   * period, or a double-quoted string without backslashes or inner quotes.
   */
  public static final String ESCAPED_PARAM_PATTERN = "(<[^>]*>)|(\\d+)[ ,.]|(\"([^\\\\\"]*)\")";
  private static final Pattern ESCAPED_PARAM_REGEXP = Pattern.compile(ESCAPED_PARAM_PATTERN);
  public static final String ARGUMENT_TEMPLATE = "arg";

  protected static String snippetText(@NotNull String stepKeyword,
                                      @NotNull String stepName,
                                      @Nullable MultilineArgClassStub multilineArgName) {
    String escaped = Pattern.quote(stepName);
    // Pattern.quote wraps the text in \Q...\E; those markers are stripped so prepareStepRegexp
    // gets the bare name.
    escaped = StringUtil.trimEnd(StringUtil.trimStart(escaped, "\\Q"), "\\E");
    escaped = CucumberUtil.prepareStepRegexp(escaped);

    List<String> arguments = new ArrayList<>();

    Matcher m = ESCAPED_PARAM_REGEXP.matcher(stepName);
    while(m.find()) {
      String argument = m.group();
      // A placeholder keeps its inner name, so `<count>` gives "count"; numbers and quoted strings
      // all become "arg".
      if (argument.startsWith("<")) {
        arguments.add(argument.substring(1, argument.length() - 1));
      }
      else {
        arguments.add(ARGUMENT_TEMPLATE);
      }
    }
    if (multilineArgName != null) {
      arguments.add(multilineArgName.defaultArgName());
    }

    List<String> argumentsBlock = prepareBlockArguments(arguments);
    // With no parameters the `|...|` block header is left out entirely.
    String prepearedArguments = !argumentsBlock.isEmpty() ? String.format("|%s|", StringUtil.join(argumentsBlock,", ")) : "";

    String multilieArgComment = "";
    if (multilineArgName != null && multilineArgName.isTable()) {
      multilieArgComment = String.format("# %s is a %s\n", multilineArgName.defaultArgName(), multilineArgName.toString());
    }

    return String.format("%s(/^%s$/) do %s\n  %spending\nend", stepKeyword, escaped, prepearedArguments, multilieArgComment);
  }

  /**
   * Keeps ASCII letters and underscores, and turns each run of other characters that follows a
   * kept one into a single underscore. For example "first name!" becomes "first_", then
   * "first_name_", and the trailing underscore is removed to give "first_name"; a leading "2" in
   * "2x" is simply dropped. A name with no letters or underscores, such as "1", becomes "arg".
   */
  private static String prepareBlockArgument(@NotNull String argument) {
    StringBuilder result = new StringBuilder();
    boolean lastWasAccepted = false;
    for (int i = 0; i < argument.length(); i++) {
      char c = argument.charAt(i);
      if (c == '_' || ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
        result.append(c);
        lastWasAccepted = true;
      }
      else {
        if (lastWasAccepted) {
          result.append('_');
        }
        lastWasAccepted = false;
      }
    }

    if (result.length() > 0 && result.charAt(result.length() - 1) == '_') {
      result.deleteCharAt(result.length() - 1);
    }

    return result.length() > 0 ? result.toString() : ARGUMENT_TEMPLATE;
  }

  /**
   * The first pass counts each cleaned name and records which occurrence each entry is. The second
   * pass suffixes that ordinal only on names seen more than once, so [arg, count, arg] becomes
   * [arg1, count, arg2].
   */
  private static List<String> prepareBlockArguments(@NotNull List<String> arguments) {
    List<String> result = new ArrayList<>();
    List<Integer> resultNumbers = new ArrayList<>();

    Map<String, Integer> parametersCount = new HashMap<>();

    for(String argument : arguments) {
      argument = prepareBlockArgument(argument);

      int count = parametersCount.merge(argument, 1, Integer::sum);
      result.add(argument);
      resultNumbers.add(count);
    }

    for (int i = 0; i < result.size(); i++) {
      if (parametersCount.get(result.get(i)) > 1) {
        result.set(i, result.get(i) + String.valueOf(resultNumbers.get(i)));
      }
    }

    return result;
  }

  @Override
  public String makeSnippet(@NotNull String stepKeyword,
                            @NotNull String stepName,
                            @Nullable MultilineArgClassStub multilineArgName) {
    return snippetText(stepKeyword, stepName, multilineArgName);
  }

}
