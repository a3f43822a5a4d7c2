/*
 * PSI node for a call-style reference whose delimiter is the first child matching the tCALL
 * filter. It plugs into the shared reference base by supplying that delimiter, routes Ruby
 * visitors to their dot-reference callback, and reports whether the delimiter is the tDOTQ
 * safe-navigation token.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.ruby19.Ruby19TokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RDotReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.RReferenceStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RDotReferenceImpl extends RReferenceBase implements RDotReference {
    public RDotReferenceImpl(final ASTNode node) {
        super(node);
    }

    public RDotReferenceImpl(final RReferenceStub stub) {
        // Stub-backed instances are typed DOT_REFERENCE.
        super(stub, RubyElementTypes.DOT_REFERENCE);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor)visitor).visitRDotReference(this);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    @Override
    public PsiElement getDelimiter() {
        // The validity assert only runs when assertions are enabled. The delimiter is the first
        // child matching tCALL, or null if none.
        assert isValid() : "Dot reference is not valid " + getText();
        return RubyPsiUtilCore.getChildByFilter(this, TokenBNF.tCALL, 0);
    }

    public boolean isSafeNavigation() {
        // Returns false, rather than failing, when there is no delimiter; it is true only when the
        // delimiter's token type is exactly tDOTQ.
        final PsiElement delimiter = getDelimiter();
        return delimiter != null && delimiter.getNode().getElementType() == Ruby19TokenTypes.tDOTQ;
    }
}
