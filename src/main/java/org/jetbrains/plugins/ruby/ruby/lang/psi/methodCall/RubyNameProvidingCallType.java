package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call type whose calls declare a name, such as `attr_reader :name`.
 */
public interface RubyNameProvidingCallType {
  @Nullable
  String computeName(@NotNull PsiElement psiElement);

  PsiElement setName(@NotNull PsiElement psiElement, @NotNull String newName);
}
