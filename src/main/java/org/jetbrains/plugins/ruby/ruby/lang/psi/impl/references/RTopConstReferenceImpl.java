/*
 * PSI expression node that wraps a constant child and acts as a top-constant reference. It routes
 * Ruby visitors to their top-constant callback, returns its constant child on request, and exposes
 * its symbol references through the own-reference provider.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.psi.reference.PsiOwnSymbolReferenceProvider;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RTopConstReferenceImpl extends RubyPsiElementWithReferences implements RTopConstReference, RExpression {

    public RTopConstReferenceImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby-aware visitors get the top-constant callback; others use the inherited dispatch.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor)visitor).visitRTopConstReference(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public RConstant getConstant() {
        // Returns the first direct child of type RConstant, or null. Deeper descendants are not
        // searched.
        return PsiTreeUtil.getChildOfType(this, RConstant.class);
    }

    public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
        // Delegates to the own-reference provider, which returns an empty collection instead of
        // null when nothing is registered for this element.
        return PsiOwnSymbolReferenceProvider.getReferencesOrEmptyCollection(this);
    }
}
