package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ERB code tag: `<% code %>`, `<%= expression %>`.
 */
public interface ErbCodeInjectionTag extends PsiElement {
  @Nullable PsiElement getTagOpenChild();

  @Nullable PsiElement getTagCloseChild();

  /** The code between the separators. */
  @NotNull String getTagText();

  @NotNull String getName();
}
