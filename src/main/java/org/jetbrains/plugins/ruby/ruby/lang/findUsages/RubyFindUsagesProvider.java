/*
 * Lets find usages run on Ruby elements that have a name. Results show the element's name, and the
 * simple name of its implementation class serves as its type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.findUsages;

import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * Find usages of Ruby elements: named Ruby elements, called by their name.
 */
public class RubyFindUsagesProvider implements FindUsagesProvider {
  @Override
  public boolean canFindUsagesFor(@NotNull PsiElement element) {
    return element instanceof RPsiElement && element instanceof PsiNamedElement;
  }

  @NotNull
  @Override
  public String getType(@NotNull PsiElement element) {
    return element.getClass().getSimpleName();
  }

  @NotNull
  @Override
  public String getDescriptiveName(@NotNull PsiElement element) {
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    // A nameless element shows as an empty string, because the result must not be null.
    return name != null ? name : "";
  }

  @NotNull
  @Override
  public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
    // Full and short node text are the same, because useFullName is not consulted.
    return getDescriptiveName(element);
  }
}
