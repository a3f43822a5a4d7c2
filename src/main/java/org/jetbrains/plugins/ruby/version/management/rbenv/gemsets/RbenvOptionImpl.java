/*
 * PSI element for an option entry in an rbenv gemsets file; its references are not built here but
 * collected from the reference providers registered with the platform.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

import org.jetbrains.annotations.NotNull;

public class RbenvOptionImpl extends RbenvPsiElementImpl implements RbenvOption {
  public RbenvOptionImpl(ASTNode node) {
    super(node);
  }


  @Override
  public PsiReference @NotNull [] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}
