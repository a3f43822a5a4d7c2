// Stand-in for the host platform's ReferenceProvidersRegistry: asks every reference contributor in
// plugin.xml (extension psi.referenceContributor) once for its providers, then gives an element the
// references of those whose pattern accepts it.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import org.jetbrains.annotations.NotNull;

public final class ReferenceProvidersRegistry {
  private static volatile PsiReferenceRegistrar ourRegistrar;

  private ReferenceProvidersRegistry() {
  }

  public static PsiReference @NotNull [] getReferencesFromProviders(@NotNull PsiElement element) {
    PsiReferenceRegistrar registrar = ourRegistrar;
    if (registrar == null) {
      synchronized (ReferenceProvidersRegistry.class) {
        if (ourRegistrar == null) {
          registrar = new PsiReferenceRegistrar();
          for (PsiReferenceContributor contributor : PluginRegistry.getInstance().<PsiReferenceContributor>getExtensions("com.intellij.psi.referenceContributor")) {
            contributor.registerReferenceProviders(registrar);
          }
          ourRegistrar = registrar;
        }
        registrar = ourRegistrar;
      }
    }
    return registrar.getReferences(element);
  }
}
