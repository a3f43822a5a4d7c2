/*
 * PSI node for a reference whose delimiter is the tCOLON2 token, as in A::B. It builds on the
 * shared reference base, which locates the receiver and value on either side of whatever
 * getDelimiter returns. On top of that it routes Ruby visitors to their colon-reference callback,
 * gathers the constants beneath it, and exposes its symbol references through the own-reference
 * provider.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.psi.reference.PsiOwnSymbolReferenceProvider;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.RReferenceStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor;

public final class RColonReferenceImpl extends RReferenceBase implements RColonReference {

    public RColonReferenceImpl(@NotNull final ASTNode node) {
        super(node);
    }

    /**
     * Stub-backed instances are always created with the COLON_REFERENCE element type.
     */
    public RColonReferenceImpl(@NotNull final RReferenceStub stub) {
        super(stub, RubyElementTypes.COLON_REFERENCE);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Ruby-aware visitors get the colon-reference callback; any other visitor falls back to
        // the inherited dispatch.
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor)visitor).visitRColonReference(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<RConstant> getConstantList() {
        // A fresh list is built on every call and filled in the order the recursive visitor meets
        // constants. acceptChildren starts below this node, and since visitRConstant doesn't call
        // super, a constant's own children are not searched.
        final List<RConstant> result = new ArrayList<RConstant>();
        acceptChildren(new RubyRecursiveElementVisitor() {
            @Override
            public void visitRConstant(@NotNull final RConstant element) {
                result.add(element);
            }
        });
        return result;
    }

    @Nullable
    @Override
    public PsiElement getDelimiter() {
        // Throws on an invalidated element before searching. The first tCOLON2 child is returned,
        // or null when there is none, which also makes getValue and getReceiver return null.
        PsiUtilCore.ensureValid(this);
        return RubyPsiUtilCore.getChildByFilter(this, RubyTokenTypes.tCOLON2, 0);
    }

    public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
        // Delegates to the own-reference provider and gets an empty collection rather than null
        // when it has nothing.
        return PsiOwnSymbolReferenceProvider.getReferencesOrEmptyCollection(this);
    }
}
