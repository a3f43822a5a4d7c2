/*
 * Step definition backed by a Ruby step call element. It reads parameter names from the block
 * attached to the call, computes the step pattern from the index data once and caches it, and
 * rewrites the call's regex literal in place when the pattern is changed.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby.steps;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.i18n.JsonGherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberCallData;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public class RubyStepDefinition extends AbstractStepDefinition {
  public RubyStepDefinition(PsiElement element) {
    super(element);
  }

  @Override
  public List<String> getVariableNames() {
    PsiElement definitionElement = getElement();
    // Names are read only when the element's parent is a block call; with no such parent, or a
    // block without parameters, the list is empty.
    if (definitionElement != null && definitionElement.getParent() instanceof RBlockCall) {
      final RCodeBlock block = ((RBlockCall)definitionElement.getParent()).getBlock();
      final RBlockArgumentList blockVars = block.getBlockArguments();
      if (blockVars != null) {
        final List<String> result = new ArrayList<>();
        for (RArgument identifier : blockVars.getArguments()) {
          result.add(identifier.getName());
        }
        return result;
      }
    }
    return Collections.emptyList();
  }

  /**
   * Null means the pattern is not computed yet; a Ref holding null means it was computed and there
   * is none, so the lookup is not repeated.
   */
  protected Ref<String> myPattern;

  @Nullable
  protected String getCucumberRegexFromElement(PsiElement element) {
    if (myPattern == null) {
      final RCall call = CucumberUtil.getStepCall(element);
      if (call == null) return null;
      String result = null;
      final String command = call.getCommand();
      // Only commands that the JSON keyword provider knows as step keywords yield a pattern; any
      // other call caches null.
      if (JsonGherkinKeywordProvider.getKeywordProvider().isStepKeyword(command)) {
        result = getStepPattern(call);
      }
      myPattern = new Ref<>(result);
    }
    return myPattern.get();
  }

  @Nullable
  protected String getStepPattern(@NotNull RCall call) {
    // The cast assumes the call's data is RubyCucumberCallData, as it is for calls listed by the
    // extension.
    final RubyCucumberCallData callData = (RubyCucumberCallData)call.getData();
    return  callData.getExpressionValue();
  }

  @Override
  public void setCucumberRegex(@NotNull String newValue) {
    final RCall call = CucumberUtil.getStepCall(getElement());
    if (call != null) {
      final RListOfExpressions arguments = PsiTreeUtil.getChildOfType(call, RListOfExpressions.class);
      final RRegexpLiteral regex = PsiTreeUtil.getChildOfType(arguments, RRegexpLiteral.class);
      // Slashes are escaped so the value fits inside a /.../ literal: "a/b" becomes "a\/b" and the
      // literal /a\/b/.
      final String escapedNewValue = newValue.replaceAll("/", "\\\\/");
      PsiElement newString = RubyElementFactoryCore.createElementFromText(call, "/" + escapedNewValue + "/");
      if (regex != null) {
        regex.replace(newString);
        // The cache is cleared only after a replacement; with no regex literal among the arguments
        // nothing changes and the old pattern stays.
        myPattern = null;
      }
    }
  }
}
