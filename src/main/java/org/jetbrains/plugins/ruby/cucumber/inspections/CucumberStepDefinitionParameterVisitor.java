/*
 * Checks Ruby step definitions written as do-block calls whose first argument is a regexp literal.
 * It counts the capture groups in the literal's source text and compares that count with the
 * block's parameters, registering a problem on the regexp when they disagree.
 */
package org.jetbrains.plugins.ruby.cucumber.inspections;

import com.intellij.codeInspection.ProblemsHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.inspections.RubyInspectionVisitor;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

final class CucumberStepDefinitionParameterVisitor extends RubyInspectionVisitor {
  /**
   * Matches "(" not followed by "?" up to the nearest ")", so groups such as (?:...) are not
   * counted.
   */
  public final static Pattern REGEX_GROUP_REGEX = Pattern.compile("\\([^?].*?\\)");

  CucumberStepDefinitionParameterVisitor(@NotNull ProblemsHolder holder) {
    super(holder);
  }

  @Override
  public void visitRDoBlockCall(@NotNull RDoBlockCall rDoBlockCall) {
    RPossibleCall possibleCall = rDoBlockCall.getCall();
    if (possibleCall instanceof RCall && CucumberUtil.isCucumberStepDefinition(possibleCall)) {
      RCall call = (RCall) possibleCall;
      final List<RPsiElement> arguments = call.getArguments();
      if (!arguments.isEmpty()) {
        final RPsiElement regexp = arguments.get(0);
        if (regexp instanceof RRegexpLiteral) {
          String regexpContent = regexp.getText();
          // Interpolated regexps are skipped because their groups cannot be counted from the
          // source text.
          if (regexpContent.contains("#{")) {
            return;
          }
          // Escaped parentheses are removed first so they aren't counted as groups: `\(\d+\) in
          // (\w+)` becomes `\d+ in (\w+)`, which has one group.
          regexpContent = regexpContent.replaceAll("\\\\\\(", "").replaceAll("\\\\\\)", "");
          Matcher matcher = REGEX_GROUP_REGEX.matcher(regexpContent);
          int paramCount = 0;
          while (matcher.find()) {
            paramCount ++;
          }

          RBlockArgumentList rBlockVariables = rDoBlockCall.getBlock().getBlockArguments();
          if (rBlockVariables == null) {
            if (paramCount != 0) {
              registerProblem(regexp, RBundle.message("inspection.step.definition.parameter.count.message"));
            }
          } else {
            final int numberOfArguments = rBlockVariables.getArguments().size();
            // One extra parameter is allowed, which fits the snippet provider appending a
            // multiline argument as the last block parameter.
            if (paramCount != numberOfArguments && paramCount + 1 != numberOfArguments) {
              registerProblem(regexp, RBundle.message("inspection.step.definition.parameter.count.message"));
            }
          }
        }
      }
    }
  }
}
