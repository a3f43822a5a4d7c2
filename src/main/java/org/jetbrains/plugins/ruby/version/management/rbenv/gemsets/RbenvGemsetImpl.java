/*
 * PSI element for one gemset entry. Visitors that know the rbenv element types get the visitGemset
 * callback, and all other visitors fall back to default dispatch. References come from the
 * platform's registered providers, and the name is the element's whole text.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.gem.module.rbenv.RbenvElementVisitor;

public class RbenvGemsetImpl  extends RbenvPsiElementImpl implements RbenvGemset  {
    public RbenvGemsetImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RbenvElementVisitor) {
            ((RbenvElementVisitor)visitor).visitGemset(this);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        return ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }

    @NotNull
    @Override
    public String getName() {
        // The name is the full node text, so it carries no separate identifier child.
        return getText();
    }
}
