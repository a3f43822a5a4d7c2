/*
 * Runs reference searches for Ruby step definitions. It finds the step call that contains the
 * searched element and takes the pattern text from the call's first argument. It then passes that
 * text to the shared Cucumber search, which looks for Gherkin steps whose text may match. Matches
 * go through a RubyRequestResultProcessor built on the call. An element that is not Ruby, is not
 * in a step call, or has no usable pattern yields no results.
 */
package org.jetbrains.plugins.ruby.cucumber.search;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.search.RubyRequestResultProcessor;

/**
 * Searches for Gherkin steps which use the current step definition.
 */
public final class CucumberStepDefinitionSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

  public CucumberStepDefinitionSearch() {
    // Passing true makes the base class run processQuery inside a read action, which the PSI
    // traversal below needs.
    super(true);
  }

  @Override
  public void processQuery(@NotNull final ReferencesSearch.SearchParameters params, @NotNull final Processor<? super PsiReference> consumer) {
    final PsiElement element = params.getElementToSearch();
    if (!(element instanceof RPsiElement)) {
      return;
    }

    final RCall call = CucumberUtil.getStepCall(element);
    if (call == null) {
      return;
    }

    final String regexpText = getRegexpFromStepDefinition(call);

    // A null result (bad call, missing or non-literal first argument) or an empty pattern stops
    // the search before any Gherkin files are scanned.
    if (StringUtil.isEmpty(regexpText)) {
      return;
    }
    org.jetbrains.plugins.cucumber.CucumberUtil.findPossibleGherkinElementUsages(element, regexpText, params,
                                                                                 new RubyRequestResultProcessor(call));
  }


  private static String getRegexpFromStepDefinition(@NotNull final RCall call) {
    // The second child is taken as the argument list. Calls with fewer children or with parse
    // errors give no pattern.
    if (call.getChildren().length < 2 || PsiTreeUtil.hasErrorElements(call)) {
      return null;
    }
    final RPsiElement argumentsList = (RPsiElement)call.getChildren()[1];

    if (argumentsList.getChildren().length == 0) {
      return null;
    }

    final RPsiElement firstArgument = (RPsiElement)argumentsList.getChildren()[0];

    // step definition can be declared either by regexp literal or string literal
    if (!(firstArgument instanceof RRegexpLiteral || firstArgument instanceof RBaseStringImpl)) {
      return null;
    }

    return ((RLiteral)firstArgument).getContent();
  }
}
