/*
 * Application service that fetches the references the platform's reference provider registry gives
 * a Ruby element. instance() looks the service up, and getReferencesFromProviders passes the
 * element to the registry unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.lang.references;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import org.jetbrains.annotations.NotNull;

/**
 * The references that reference contributors (such as the Cucumber one) give a Ruby element.
 */
public final class RubyPsiReferencesService {
  public static @NotNull RubyPsiReferencesService instance() {
    return ApplicationManager.getApplication().getService(RubyPsiReferencesService.class);
  }

  public PsiReference @NotNull [] getReferencesFromProviders(@NotNull PsiElement element) {
    return ReferenceProvidersRegistry.getReferencesFromProviders(element);
  }
}
