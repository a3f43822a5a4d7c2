/*
 * PSI node for a comma-separated list of expressions that keeps its commas consistent when the
 * tree is edited. Deletion widens the removed range to take one adjacent comma, and insertion adds
 * a comma on each side of the new node that does not already border one. Element access goes
 * through RubyPsiUtilCore's child iterator, either lazily or collected into a list, while
 * getFirstElement walks raw siblings itself and skips heredoc values.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.Factory;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.CharTable;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RListOfExpressionsImpl extends RubyPsiElementWithReferences implements RListOfExpressions {
    public RListOfExpressionsImpl(final ASTNode astNode) {
        super(astNode);
    }

    /**
     * Routes single-child deletion through deleteChildRange so the neighbouring comma goes with
     * it.
     */
    public void deleteChildInternal(@NotNull final ASTNode child) {
        deleteChildRange(child.getPsi(), child.getPsi());
    }

    // Also removes the comma separating the deleted range from its neighbour
    @Override
    public void deleteChildRange(final PsiElement first, final PsiElement last) throws IncorrectOperationException {
        // A leading comma is preferred: in "a, b, c" deleting b skips the whitespace back to the
        // comma after a and removes ", b". Only when the range has no previous sibling, as when
        // deleting a, is a following comma taken, removing "a,". If the chosen neighbour is not a
        // comma, just the given range is removed.
        if (first != null && first.getPrevSibling() != null) {
            final PsiElement prev = PsiTreeUtil.skipWhitespacesBackward(first);
            if (PsiUtilCore.getElementType(prev) == RubyTokenTypes.tCOMMA) {
                super.deleteChildRange(prev, last);
                return;
            }
        } else if (last != null && last.getNextSibling() != null) {
            final PsiElement next = PsiTreeUtil.skipWhitespacesForward(last);
            if (PsiUtilCore.getElementType(next) == RubyTokenTypes.tCOMMA) {
                super.deleteChildRange(first, next);
                return;
            }
        }
        super.deleteChildRange(first, last);
    }

    @NotNull
    public List<RPsiElement> getElements() {
        return getCompositeRChildren(this);
    }

    @NotNull
    public Iterator<? extends RPsiElement> getElementsIterator() {
        return RubyPsiUtilCore.getChildrenIterator(this);
    }

    /**
     * Passes over children that are not RPsiElement and any HEREDOC_VALUE node, so a list opening
     * with a heredoc body reports the next element; null when nothing qualifies.
     */
    @Nullable
    public RPsiElement getFirstElement() {
        PsiElement curr = getFirstChild();
        while (curr != null && !(curr instanceof RPsiElement
                && ((RPsiElement) curr).getNode().getElementType() != RubyElementTypes.HEREDOC_VALUE)) {
            curr = curr.getNextSibling();
        }
        return (RPsiElement) curr;
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRListOfExpressions(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public ASTNode addInternal(@NotNull final ASTNode first, @NotNull final ASTNode last,
                               final ASTNode anchor, final Boolean before) {
        // Neighbours are read from the returned node after insertion, so any comma lands directly
        // before and after it in the tree.
        final ASTNode result = super.addInternal(first, last, anchor, before);

        processComma(result, result.getTreePrev(), false);
        processComma(result, result.getTreeNext(), true);

        return result;
    }

    // Inserts a comma between the added node and its neighbour unless one of them already is a comma
    private void processComma(final @NotNull ASTNode node, final @Nullable ASTNode neighbour, final Boolean before) {
        if (neighbour == null || isComma(node) || isComma(neighbour)) {
            return;
        }

        // The comma leaf shares this tree's char table and covers the single character of ",".
        final CharTable charTable = SharedImplUtil.findCharTableByTree(getNode());
        final LeafElement leaf = Factory.createSingleLeafElement(RubyTokenTypes.tCOMMA, ",", 0, 1, charTable, getManager());
        // Calls the superclass insertion rather than this.addInternal, which would run
        // processComma again for the new comma; the before flag puts it after a previous neighbour
        // or before a next one.
        super.addInternal(leaf, leaf, neighbour, before);
    }

    /**
     * Drains the iterator eagerly, so the list reflects the children present at call time.
     */
    public static @NotNull @Unmodifiable List<RPsiElement> getCompositeRChildren(final @NotNull PsiElement parent) {
        return ContainerUtil.collect(RubyPsiUtilCore.getChildrenIterator(parent));
    }

    private static boolean isComma(final @NotNull ASTNode node) {
        return node.getElementType().equals(RubyTokenTypes.tCOMMA);
    }
}
