// Stand-in for the host platform's ProblemDescriptor: a problem found over a range of elements.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ProblemDescriptor {
  @Nullable PsiElement getPsiElement();

  @Nullable PsiElement getStartElement();

  @Nullable PsiElement getEndElement();
}
