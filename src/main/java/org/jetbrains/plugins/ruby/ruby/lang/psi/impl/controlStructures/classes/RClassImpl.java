/*
 * PSI element for a named Ruby class definition, built either from an AST node or from an
 * RClassStub. The name is the first direct RName child, and the text offset, renaming and name
 * element all go through it. The superclass FQN comes from the stub when one is held. Otherwise it
 * is computed from the superclass clause, through a class-creating call or else the clause's path.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.psi.declaration.PsiOwnSymbolDeclarationProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RNameUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.ClassModuleCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RClassStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.presentation.RClassPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.presentation.RClassPresentationUtilCore;

public final class RClassImpl extends RClassBase<RClassStub> implements StubBasedPsiElement<RClassStub> {
    public RClassImpl(ASTNode node) {
        super(node);
    }

    public RClassImpl(RClassStub stub) {
        super(stub, RubyElementTypes.CLASS);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRClass(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public RName getClassName() {
        // Searches direct children only and returns null when no RName child exists.
        return PsiTreeUtil.getChildOfType(this, RName.class);
    }

    @Override
    @Nullable
    public FQN getSuperClassFQN() {
        // The stub records the superclass FQN, so no AST walk is needed while a stub is held.
        final RClassStub classStub = getGreenStub();
        if (classStub != null) {
            return classStub.getSuperClass();
        }
        final RSuperClass superClass = getPsiSuperClass();
        if (superClass == null) {
            return null;
        }
        // When the clause's first element is a call whose type is a ClassModuleCallType, that call
        // type derives the FQN. Any other clause falls back to the clause's name path.
        final PsiElement child = RubyPsiUtilCore.getChildByFilter(superClass, RPsiElement.class, 0);
        if (child instanceof RPossibleCall && ((RPossibleCall) child).getCallType() instanceof ClassModuleCallType) {
            return ((ClassModuleCallType) ((RPossibleCall) child).getCallType()).getClassModuleFQN((RPossibleCall) child);
        }
        return RNameUtilCore.getPath(superClass);
    }

    /**
     * Start offset of the whole class element, kept reachable because getTextOffset is overridden
     * below.
     */
    public int getOriginalTextOffset() {
        return super.getTextOffset();
    }

    @Override
    public int getTextOffset() {
        final RName name = getClassName();
        return (name != null) ? name.getTextOffset() : getOriginalTextOffset();
    }

    /**
     * Renames the name element in place and returns this class, not a new element. A class without
     * a name is left unchanged.
     */
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        final RName className = getClassName();
        if (className != null) {
            className.setName(name);
        }
        return this;
    }

    @Override
    public RPsiElement getNameElement() {
        return getClassName();
    }

    @Override
    @NotNull
    public @Unmodifiable Collection<? extends @NotNull PsiSymbolDeclaration> getOwnDeclarations() {
        // The provider yields an empty collection when this class declares no symbols.
        return PsiOwnSymbolDeclarationProvider.getDeclarationsOrEmptyCollection(this);
    }

    @Override
    public ItemPresentation getPresentation() {
        return RClassPresentationUtil.getPresentation(this);
    }

    @Override
    @Nullable
    protected Icon getBaseIcon() {
        // Base icon is requested with flags 0, while getElementIcon passes the caller's flags
        // through.
        return RClassPresentationUtilCore.getIcon(this, 0);
    }

    @Override
    @Nullable
    protected Icon getElementIcon(int flags) {
        return RClassPresentationUtilCore.getIcon(this, flags);
    }
}
