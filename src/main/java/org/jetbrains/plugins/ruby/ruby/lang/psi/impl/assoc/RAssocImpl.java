/*
 * Models one key/value pair of a hash or argument list, written either with `=>` or in colon form.
 * The key is the first RPsiElement child and the value is the second. getKeyText and isRuby19Assoc
 * are both derived from getKey. setName rebuilds the key by parsing a throwaway hash literal and
 * swapping its key into this tree.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RAssocKey;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

/**
 * :xyz => value OR :xyz : value
 */
public class RAssocImpl extends RPsiElementBaseImpl implements RAssoc {
    public RAssocImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
        if (psiElementVisitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) psiElementVisitor).visitRAssoc(this);
        } else {
            super.accept(psiElementVisitor);
        }
    }

    @Override
    @Nullable
    public RPsiElement getKey() {
        // The key is the first child that is an RPsiElement, or null when the pair has none.
        return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
    }

    @Override
    @NotNull
    public String getName() {
        // Always empty. The pair's own name is never derived from its key.
        return "";
    }

    @Override
    @Nls
    protected String getPresentableText() {
        final String assocString = getText();
        // Long pairs are cut to 80 characters with an ellipsis in the middle, keeping the last 35
        // characters so the value end stays visible.
        return StringUtil.shortenTextWithEllipsis(assocString, 80, 35);
    }

    @NotNull
    @Override
    @Contract(pure = true)
    public String getKeyText() {
        RPsiElement key = getKey();
        // Returning "" rather than null keeps the NotNull contract, so callers such as
        // findValueByName can compare the result without null checks.
        if (key == null) return "";

        // notNullize maps a null element text to "", which is what lets the assert hold.
        String text = StringUtil.notNullize(RubyPsiUtilCore.getElementText(key));
        assert text != null;
        return text;
    }

    @Override
    @Nullable
    public RPsiElement getValue() {
        // Index 1 selects the second RPsiElement child, the one after the key. A pair with fewer
        // than two such children yields null.
        return RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 1);
    }

    @Override
    public boolean isRuby19Assoc() {
        // Colon-style pairs are recognised only by their key node being an RAssocKey.
        return getKey() instanceof RAssocKey;
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        RPsiElement key = getKey();
        // With no key there is nothing to rename, so null is returned and the tree is unchanged.
        if (key == null) return null;

        // For name "foo" the parsed text is "{ :foo => 'foo'}". Its first pair's key replaces this
        // key, and the 'foo' value is discarded. The new key is therefore always an arrow-style
        // symbol, whatever form the old key had.
        final RAssocList newAssoc = (RAssocList) RubyElementFactoryCore.createElementFromText(this, "{ :" + name + " => 'foo'}");
        key.replace(newAssoc.getAssocElements().get(0).getKey());
        return this;
    }
}
