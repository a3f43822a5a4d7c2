/*
 * PSI element for a Ruby singleton-class body ("class << obj"), built from an AST node or from an
 * RObjectClassStub. It has no RName and no superclass FQN, and its name element is the
 * CLASS_OBJECT child. Its FQN is the stored stub FQN or the inherited FQN wrapped as a
 * singleton-class FQN. The presentable name prefixes "<< " to the caller path, or to the enclosing
 * class or module when the object is self.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RContainerStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RObjectClassStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.presentation.RObjectClassPresentationUtil;

public class RObjectClassImpl extends RClassBase<RObjectClassStub> implements RObjectClass, StubBasedPsiElement<RObjectClassStub> {

    public RObjectClassImpl(ASTNode node) {
        super(node);
    }
    public RObjectClassImpl(RObjectClassStub stub) {
        super(stub, RubyElementTypes.OBJECT_CLASS);
    }

    @NotNull
    @Override
    public String getPresentableName() {
        // Default label is the full path of the FQN's caller part, used for non-self objects.
        String className = getFQN().getCallerFQN().getFullPath();
        // For "class << self" the enclosing class or module names the label: inside "class Foo"
        // this gives "<< Foo", and at top level "<< main". Without a parent container the default
        // label stays.
        if (isSelfObject()) {
            RContainer parentContainer = getParentContainer();
            if (parentContainer != null) {
                RContainer elementToGetFQN = RubyPsiUtilCore.getContainingRClassOrModule(parentContainer);
                if (elementToGetFQN == null) className = "main";
                else
                    className = elementToGetFQN.getFQN().getFullPath();
            }
        }
        return "<< " + className;
    }

    public boolean isSelfObject() {
        final RClassObject object = getObject();
        return RubyPsiUtilCore.isSelfObject(object);
    }

    @Nullable
    @Override
    public RClassObject getObject() {
        final PsiElement result = RubyPsiUtilCore.getChildByFilter(this, RubyElementTypes.CLASS_OBJECT, 0);
        // The cast assumes every CLASS_OBJECT node is backed by RClassObjectImpl.
        return (result != null) ? ((RClassObjectImpl) result) : null;

    }

    @Override
    public @NotNull FQN getFQN() {
        // The stub stores the finished singleton FQN, while the AST path wraps the container's
        // inherited FQN once.
        final RContainerStub stub = getGreenStub();
        if (stub != null) {
            return stub.getFQN();
        }
        return RObjectClass.makeSingletonClassFQN(super.getFQN());
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRObjectClass(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public RPsiElement getNameElement() {
        // The object expression stands in for a class name here.
        return getObject();
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Renaming changes nothing and returns null.
        return null;
    }

    @Nullable
    @Override
    public RName getClassName() {
        // A singleton-class body has no RName child, so the name-based logic in the base class
        // sees null.
        return null;
    }

    @Nullable
    @Override
    public FQN getSuperClassFQN() {
        return null;
    }

    @Override
    public ItemPresentation getPresentation() {
        return RObjectClassPresentationUtil.getPresentation(this);
    }

    @Nullable
    @Override
    public Icon getIcon(int flags) {
        // The same icon is returned whatever flags are passed.
        return RObjectClassPresentationUtil.getIcon();
    }

}
