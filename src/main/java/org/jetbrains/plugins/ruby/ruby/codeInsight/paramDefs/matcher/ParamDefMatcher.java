package org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.matcher;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.ParamContext;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.ParamDef;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.RubyParamDefs;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

import java.util.List;

/**
 * Finds the param defs of an argument of a call: `Receiver.method(argument)` is looked up by the call's command text
 * (`ERB.new`), the argument by its position.
 */
public final class ParamDefMatcher {
  private ParamDefMatcher() {
  }

  @Nullable
  public static MatchResult match(@NotNull PsiElement argument) {
    if (!(argument.getParent() instanceof RListOfExpressions arguments) || !(arguments.getParent() instanceof RCall call)
        || call.getCallArguments() != arguments) {
      return null;
    }
    String method = call.getCommand();
    int index = arguments.getElements().indexOf(argument);
    List<ParamDef> defs = RubyParamDefs.forArgument(method, index);
    return defs.isEmpty() ? null : new MatchResult(new ParamContext(argument, call, index), defs);
  }
}
