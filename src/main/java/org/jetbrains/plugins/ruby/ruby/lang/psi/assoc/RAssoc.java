package org.jetbrains.plugins.ruby.ruby.lang.psi.assoc;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * One pair of a hash: `key => value` or `key: value`.
 */
public interface RAssoc extends RPsiElement, PsiNamedElement {
  @Nullable
  RPsiElement getKey();

  @Nullable
  RPsiElement getValue();

  @NotNull
  String getKeyText();

  /**
   * True for the `key: value` form.
   */
  boolean isRuby19Assoc();
}
