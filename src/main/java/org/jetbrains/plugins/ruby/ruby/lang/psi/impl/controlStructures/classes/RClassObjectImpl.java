/*
 * PSI element for the object expression whose singleton class is opened. It exposes its first PSI
 * child as the expression and dispatches Ruby visitors to visitRClassObject.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RClassObjectImpl extends RPsiElementBaseImpl implements RClassObject {

    public RClassObjectImpl(ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public RPsiElement getExpression() {
        // First direct child that is an RPsiElement, or null when there is none.
        return PsiTreeUtil.getChildOfType(this, RPsiElement.class);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Ruby visitors get the specific callback, and any other visitor falls back to generic
        // dispatch.
        if (visitor instanceof RubyElementVisitor)
            ((RubyElementVisitor) visitor).visitRClassObject(this);
        else
            super.accept(visitor);
    }
}
