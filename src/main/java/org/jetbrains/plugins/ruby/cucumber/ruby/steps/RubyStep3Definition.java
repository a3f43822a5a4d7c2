package org.jetbrains.plugins.ruby.cucumber.ruby.steps;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.MapParameterTypeManager;
import org.jetbrains.plugins.cucumber.ParameterTypeManager;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberCallData;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

/**
 * A step definition written as a Cucumber expression ({@code Then("I see {int} cukes")}): its pattern is the
 * expression turned into a regexp with the module's parameter types (the standard ones and those declared by
 * {@code ParameterType}).
 */
public class RubyStep3Definition extends RubyStepDefinition {
  public RubyStep3Definition(@NotNull PsiElement element) {
    super(element);
  }

  @Nullable
  @Override
  protected String getStepPattern(@NotNull RCall call) {
    RubyCucumberCallData callData = (RubyCucumberCallData)call.getData();
    Module module = ModuleUtilCore.findModuleForPsiElement(call);
    ParameterTypeManager parameterTypes = module != null ? CucumberUtil.getAllParameterTypes(module) : MapParameterTypeManager.DEFAULT;
    return org.jetbrains.plugins.cucumber.CucumberUtil.buildRegexpFromCucumberExpression(callData.getExpressionValue(), parameterTypes);
  }
}
