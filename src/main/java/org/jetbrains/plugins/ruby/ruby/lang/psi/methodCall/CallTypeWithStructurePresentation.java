package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * A call type whose calls show in the structure view with their own text and icon.
 */
public interface CallTypeWithStructurePresentation {
  ItemPresentation getPresentation(@NotNull PsiElement call);
}
