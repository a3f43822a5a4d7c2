/*
 * Lets Find Usages target Ruby call expressions and do-block calls, and names such a target by the
 * presentable text of its block call. A plain call whose parent is a block call takes that
 * parent's name.
 */
package org.jetbrains.plugins.ruby.cucumber.search;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.findUsages.RubyFindUsagesProvider;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public final class CucumberRubyFindUsagesProvider extends RubyFindUsagesProvider {
  @Override
  public boolean canFindUsagesFor(@NotNull final PsiElement psiElement) {
    return psiElement instanceof RCall || psiElement instanceof RDoBlockCall;
  }

  @Override
  @NotNull
  public String getDescriptiveName(@NotNull PsiElement element) {
    // A call that heads a block call is named by that enclosing block call. Anything without
    // presentable text gets an empty name.
    if (element instanceof RCall) {
      final PsiElement parent = element.getParent();
      if (parent instanceof RBlockCall) {
        element = parent;
      }
    }
    if (element instanceof RBlockCall) {
      final ItemPresentation presentation = ((RBlockCall) element).getPresentation();
      if (presentation != null && presentation.getPresentableText() != null) {
        return presentation.getPresentableText();
      }
    }
    return "";
  }
}
