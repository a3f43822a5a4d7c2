/*
 * Supplies hover text and full documentation for Ruby Cucumber step definitions. Both methods
 * answer only when the element is a step-definition RCall whose parent is a do-block call, and
 * return null otherwise. Quick info is built from that enclosing block call. Full docs come from
 * the help lookup, given the original element, its covering Ruby PSI element and the block.
 */
package org.jetbrains.plugins.ruby.cucumber.docs;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.lang.documentation.RubyHelpUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public final class RubyCucumberDocumentationProvider implements DocumentationProvider {
  @Nullable
  @Nls
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    if (CucumberUtil.isCucumberStepDefinition(element) && element instanceof RCall &&
        element.getParent() instanceof RDoBlockCall) {
      // The info describes the parent do-block call rather than the RCall itself; the instanceof
      // check above guards the cast.
      return RubyHelpUtil.getSimpleInfo((RPsiElement)element.getParent(), originalElement, true);
    }
    return null;
  }

  @Override
  @Nullable
  @Nls
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    if (CucumberUtil.isCucumberStepDefinition(element) && element instanceof RCall &&
        element.getParent() instanceof RDoBlockCall) {
      // Here originalElement is the element the request came from, and it may be null, not the
      // resolved definition.
      return RubyHelpUtil.getHelpByElement(originalElement, RubyPsiUtilCore.getCoveringRPsiElement(originalElement),
                                           (RDoBlockCall)element.getParent());
    }
    return null;
  }
}
