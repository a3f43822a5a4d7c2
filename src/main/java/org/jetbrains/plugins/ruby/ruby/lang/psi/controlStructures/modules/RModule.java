package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules;

import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiQualifiedNamedElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

/**
 * `module A::B ... end`.
 */
public interface RModule extends RContainer, RNamespace, PsiNameIdentifierOwner, PsiQualifiedNamedElement {
  @Nullable
  RName getModuleName();

  @Nullable
  RPsiElement getNameElement();

  /**
   * The offset of the `module` keyword; the text offset is the one of the name.
   */
  int getOriginalTextOffset();
}
