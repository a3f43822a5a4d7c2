package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;

public final class RReferenceNavigator {
  private RReferenceNavigator() {
  }

  /**
   * The reference whose value the element is, as `bar` in `foo.bar` or `B` in `A::B`.
   */
  @Nullable
  public static RReference getReferenceByRightPart(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    return parent instanceof RReference reference && reference.getValue() == element ? reference : null;
  }

  /**
   * As getReferenceByRightPart, and also `::A` for its constant `A`.
   */
  @Nullable
  public static RExpression getRRefenceOrTopReference(@Nullable PsiElement element) {
    RReference reference = getReferenceByRightPart(element);
    if (reference != null) return reference;
    PsiElement parent = element == null ? null : element.getParent();
    return parent instanceof RTopConstReference top && top.getConstant() == element ? top : null;
  }
}
