/*
 * String literal that serves as a named element and as its own meta data, with the name being the
 * text between its delimiters. Renaming is passed to the registered element manipulator, and only
 * for single-piece content. The characters that must be escaped depend on the literal's opening
 * delimiter and on the character paired with it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals;

import com.intellij.lang.ASTNode;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RBaseString;

public class RBaseStringImpl extends RStringLiteralBase implements RBaseString, PsiMetaData, PsiMetaOwner, PsiNamedElement {
    public RBaseStringImpl(final ASTNode astNode) {
        super(astNode);
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String newName) {
        List<PsiElement> contents = getPsiContent();
        // Empty content, or content split into several pieces, is left untouched and this is
        // returned.
        if (contents.size() != 1)
            return this;

        return ElementManipulators.handleContentChange(this, newName);
    }

    @Nullable
    public PsiMetaData getMetaData() {
        // The element is its own meta data, so getName(context), getDeclaration and init below
        // answer meta-data queries.
        return this;
    }


    public PsiElement getDeclaration() {
        return null;
    }

    /**
     * The context is ignored, so this gives the same result as getName().
     */
    public String getName(PsiElement context) {
        return getName();
    }

    @Override
    @NotNull
    public String getName() {
        return getContent();
    }

    public void init(PsiElement element) {
    }
    

    @Override
    public char @NotNull [] getCharsThatMustBeEscaped() {
        PsiElement stringBeginningElement = getStringBeginning();
        String stringBeginning = stringBeginningElement != null ? stringBeginningElement.getText() : null;
        // Only the last character of the beginning token counts as the opening delimiter.
        assert stringBeginning != null;
        char leftBoundingChar = stringBeginning.charAt(stringBeginning.length() - 1);
        // For an opening character L, the result is {'\\', L, R} when a pairing character R
        // exists, and {'\\', L} otherwise.
        char rightBoundingChar = RubyTextUtil.getPairedCharacter(leftBoundingChar);
        // '\uffff' means the opening delimiter has no paired closing character
        if (rightBoundingChar != '\uffff') {
            return new char[] { '\\', leftBoundingChar, rightBoundingChar };
        }
        return new char[] { '\\', leftBoundingChar };
    }

}
