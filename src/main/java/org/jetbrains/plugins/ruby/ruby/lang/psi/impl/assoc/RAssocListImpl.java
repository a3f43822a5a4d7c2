/*
 * Models a list of pairs such as a hash literal body. It exposes its RPsiElement children as a
 * list or an iterator, and finds a value by exact key text. It can also append a new pair after
 * the last element, inserting comma and newline tokens made by RubyElementFactoryCore so the
 * written layout stays one pair per line.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

/**
 * {:foo, :bar}
 * {:foo => :bar}
 */
public class RAssocListImpl extends RPsiElementBaseImpl implements RAssocList {
    public RAssocListImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
        if (psiElementVisitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) psiElementVisitor).visitRAssocList(this);
        } else {
            super.accept(psiElementVisitor);
        }
    }

    @Override
    @NotNull
    public List<RPsiElement> getElements() {
        return RubyPsiUtilCore.getChildrenByFilter(this, RPsiElement.class);
    }

    @Override
    @NotNull
    public Iterator<? extends RPsiElement> getElementsIterator() {
        return RubyPsiUtilCore.getChildrenIterator(this);
    }

    @Nullable
    @Override
    public PsiElement findValueByName(final String name) {
        // Walks the pairs in order and returns the first exact text match, so with duplicate keys
        // the earlier value wins. name must be non-null because equals is called on it.
        final List<RAssoc> assocElements = getAssocElements();
        for (RAssoc assoc : assocElements) {
            if (name.equals(assoc.getKeyText())) {
                return assoc.getValue();
            }
        }
        return null;
    }

    @NotNull
    @Override
    public RAssoc addAssoc(@NotNull RAssoc assoc) {
        List<RPsiElement> allElements = getElements();

        // In an empty list there is no element to follow, so a newline goes after the first child
        // and the pair after that newline.
        if (allElements.isEmpty()) {
            PsiElement newLine = addAfter(RubyElementFactoryCore.createNewLine(this), getFirstChild());
            final RAssoc result = (RAssoc) addAfter(assoc, newLine);
            assert result != null;
            return result;
        }

        // Otherwise the order is comma after the last element, newline after the comma, then the
        // pair. For example "{:a => 1}" becomes "{:a => 1," followed by a new line holding the
        // pair. The value returned by addAfter is the element actually placed in the tree.
        PsiElement comma = addAfter(RubyElementFactoryCore.createComma(this), allElements.get(allElements.size() - 1));
        PsiElement newLine = addAfter(RubyElementFactoryCore.createNewLine(this), comma);
        final RAssoc result = (RAssoc) addAfter(assoc, newLine);
        assert result != null;
        return result;

    }

}
