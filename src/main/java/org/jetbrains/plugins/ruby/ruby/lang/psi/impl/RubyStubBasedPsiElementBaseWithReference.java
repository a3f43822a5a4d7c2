/*
 * The stub-based version of the provider-driven reference lookup: elements built from a stub or
 * from an AST node get every reference from RubyPsiReferencesService. getReference returns the
 * first of them. Both methods are final, so every subclass gets its references from the same
 * providers.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.references.RubyPsiReferencesService;

public abstract class RubyStubBasedPsiElementBaseWithReference<Stub extends StubElement> extends RStubBasedPsiElementBase<Stub> {
    public RubyStubBasedPsiElementBaseWithReference(Stub stub, IElementType nodeType) {
        super(stub, nodeType);
    }

    public RubyStubBasedPsiElementBaseWithReference(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public final PsiReference getReference() {
        // Null when no provider returns a reference; otherwise the provider order decides which
        // one comes first.
        return ArrayUtil.getFirstElement(getReferences());
    }

    @Override
    public final PsiReference @NotNull [] getReferences() {
        return RubyPsiReferencesService.instance().getReferencesFromProviders(this);
    }
}
