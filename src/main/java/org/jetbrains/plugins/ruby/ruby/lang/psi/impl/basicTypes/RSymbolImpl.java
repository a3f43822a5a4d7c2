/*
 * Ruby symbol element whose last child serves as its content, and from which its value, name, name
 * identifier and text offset are all read. Renaming has two paths. If the content is a string
 * element, that element renames itself. Otherwise the content node is swapped for the content of a
 * newly built symbol, so this element stays in the tree. Ruby visitors get a symbol-specific
 * callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RSymbolImpl extends RubyPsiElementWithReferences implements RSymbol {
    public RSymbolImpl(ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public PsiElement getContent() {
        // The result is whatever node sits last, so every other method here inherits that choice.
        return getLastChild();
    }

    @Override
    @NotNull
    public String getValue() {
        // A null text from the util becomes an empty string, keeping the not-null contract.
        return StringUtil.notNullize(RubyPsiUtilCore.getElementText(getContent()));
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor)
            ((RubyElementVisitor) visitor).visitRSymbol(this);
        else
            super.accept(visitor);
    }

    public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
        final PsiElement psiElement = getContent();
        // For string content, renaming goes through that element's own setName. That call leaves
        // the text unchanged unless the string has exactly one content piece, and this method
        // returns this either way.
        if (psiElement instanceof RBaseStringImpl) {
            ((RBaseStringImpl) psiElement).setName(newName);
            return this;
        }

        // Replace the old content node with the content of a freshly created symbol
        final ASTNode oldNode = psiElement.getNode();
        // The new symbol is only a source of nodes: its content node is moved under this element
        // in place of the old one.
        final RSymbol newSymbol = RubyElementFactoryCore.createSymbol(this, newName);
        final PsiElement newElement = newSymbol.getContent();
        final ASTNode newNode = newElement.getNode();

        getNode().replaceChild(oldNode, newNode);

        return this;
    }

    @Override
    @NotNull
    public String getName() {
        final PsiElement content = getContent();
        // String content yields its pieces' text without delimiters, and any other content yields
        // its raw text.
        return content instanceof RBaseStringImpl ? ((RBaseStringImpl) content).getContent() : content.getText();
    }

    @NotNull
    public PsiElement getNameIdentifier() {
        return getContent();
    }

    @Override
    public int getTextOffset() {
        // The offset points at the content child rather than at the symbol's first character.
        return getNameIdentifier().getTextOffset();
    }
}
