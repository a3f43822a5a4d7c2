/*
 * Visits do-block calls that are Cucumber step definitions and asks CucumberUtil for the step
 * definitions that are the same as this one. A size above one counts as a duplicate, so the list
 * is taken to include this definition itself. The problem is placed on the call's arguments.
 */
package org.jetbrains.plugins.ruby.cucumber.inspections;

import com.intellij.codeInspection.ProblemsHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.inspections.RubyInspectionVisitor;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public class CucumberStepDuplicatedVisitor extends RubyInspectionVisitor {
  public CucumberStepDuplicatedVisitor(@NotNull ProblemsHolder holder) {
    super(holder);
  }

  @Override
  public void visitRDoBlockCall(@NotNull RDoBlockCall rDoBlockCall) {
    if (CucumberUtil.isCucumberStepDefinition(rDoBlockCall.getCall())) {
      RCall call = ((RCall) rDoBlockCall.getCall());
      List<AbstractStepDefinition> stepDefinitionList = CucumberUtil.getSameStepDefinitionList(rDoBlockCall);
      boolean duplicated = stepDefinitionList.size() > 1;
      if (duplicated) {
        // Anchoring on the call arguments highlights the step pattern rather than the whole block.
        registerProblem(call.getCallArguments(), RBundle.message("inspection.duplicate.step.definition.message"));
      }
    }
  }
}
