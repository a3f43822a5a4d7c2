/*
 * A fake element over a method name inside a comment, linked afterwards through the setter to the
 * method it declares; until that call the getter returns null.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMethodImpl;

/**
 * The name in a {@code @!method} or {@code @overload} line; it knows the method it declares.
 */
public class MethodNameFakePsiElement extends RangeInDocumentFakePsiElement {
  private DocumentationMethodImpl myDocumentationMethod;

  public MethodNameFakePsiElement(@NotNull PsiElement parent, @NotNull TextRange rangeInParent) {
    super(parent, rangeInParent);
  }

  /**
   * Replaces any earlier link, so only the last method set is kept.
   */
  public void setDocumentationMethod(@NotNull DocumentationMethodImpl documentationMethod) {
    myDocumentationMethod = documentationMethod;
  }

  public @Nullable DocumentationMethodImpl getDocumentationMethod() {
    return myDocumentationMethod;
  }
}
