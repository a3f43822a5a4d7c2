/*
 * Creates the element that stands for a range inside a comment-holding parent. The constructor
 * references let a parser choose, per range, between the plain element and the method-name
 * element.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface YARDFakePsiFactory<T extends RangeInDocumentFakePsiElement> {
  YARDFakePsiFactory<RangeInDocumentFakePsiElement> DEFAULT = RangeInDocumentFakePsiElement::new;
  YARDFakePsiFactory<MethodNameFakePsiElement> METHOD_NAME = MethodNameFakePsiElement::new;

  @NotNull
  T createFakePsiElement(@NotNull PsiElement parent, @NotNull TextRange rangeInParent);
}
