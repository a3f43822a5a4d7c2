/*
 * Holds the shared logic for reference nodes laid out as receiver, delimiter and value, where each
 * subclass decides which child is the delimiter. getValue and getReceiver look after and before
 * that delimiter. The name, command, call detection and call type are all derived from the value.
 * The call type is resolved through the registry using the command text, and falls back to the
 * unknown type when there is no command.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPossibleCallElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeRegistry;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.RReferenceStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public abstract class RReferenceBase extends RPossibleCallElementBase<RReferenceStub> implements RReference {

    public RReferenceBase(final ASTNode node) {
        super(node);
    }

    public RReferenceBase(final RReferenceStub stub, final IElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor)visitor).visitRReference(this);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    @Override
    public RPsiElement getValue() {
        // Without a delimiter there is no value. Otherwise the first following sibling that is an
        // RPsiElement is returned, skipping any that aren't; for a.b the delimiter is the dot and
        // b is returned.
        final PsiElement delimiter = getDelimiter();
        if (delimiter == null) {
            return null;
        }
        PsiElement element = delimiter.getNextSibling();
        while (element != null) {
            if (element instanceof RPsiElement) {
                return (RPsiElement)element;
            }
            element = element.getNextSibling();
        }
        return null;
    }

    @Override
    @Nullable
    public RPsiElement getReceiver() {
        final PsiElement delimiter = getDelimiter();
        if (delimiter == null) {
            return null;
        }
        // The receiver is the first RPsiElement child, and it counts only if it sits before the
        // delimiter. When the first such child comes after the delimiter, it is the value, so null
        // is returned.
        final RPsiElement receiverFirstChild = RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 0);
        return receiverFirstChild == null || !RubyPsiUtilCore.isBefore(receiverFirstChild, delimiter) ? null : receiverFirstChild;
    }

    /**
     * Subclasses return the token that separates receiver from value; returning null makes
     * getValue, getReceiver, getCommand and getPsiCommand all yield null.
     */
    public abstract PsiElement getDelimiter();

    @NotNull
    @Override
    public String getName() {
        final RPsiElement value = getValue();
        // Returns an empty string, not null, when there is no value, keeping the NotNull contract.
        return value == null ? "" : value.getText();
    }

    public boolean isConstructorLike() {
        // Compares the value's exact text, so Foo.new counts while a missing value gives false.
        final RPsiElement value = getValue();
        if (value != null) {
            return "new".equals(value.getText());
        }
        return false;
    }

    @Override
    public boolean isCall() {
        // True if the parent is a call node, or if the value is an RPossibleCall that reports
        // itself as a call.
        return getParent() instanceof RCall || (getValue() instanceof RPossibleCall possibleCall && possibleCall.isCall());
    }

    @Nullable
    @Override
    public PsiElement getPsiCommand() {
        // Here and in getCommand, the work is delegated to the value only when it is an
        // RPossibleCall; any other value, or none, yields null.
        final RPsiElement call = getValue();
        return !(call instanceof RPossibleCall) ? null : ((RPossibleCall)call).getPsiCommand();
    }

    @Nullable
    @Override
    public String getCommand() {
        final RPsiElement call = getValue();
        return !(call instanceof RPossibleCall) ? null : ((RPossibleCall)call).getCommand();
    }

    @Override protected @NotNull RubyCallType<?> computeCallType() {
        RubyCallType<?> callType;
        final String method = getCommand();
        // With no command text the registry is not consulted, and UnknownRubyCallType is used.
        if (method != null) {
            callType = RubyCallTypeRegistry.getInstance().getCallType(method, this);
        } else {
            callType = UnknownRubyCallType.INSTANCE;
        }
        return callType;
    }

    @NotNull
    @Override
    public List<RPsiElement> getArguments() {
        // A reference node carries no arguments of its own, so this always returns the shared
        // empty list.
        return Collections.emptyList();
    }

    public static boolean doesResolveToConstant(@NotNull RReference reference) {
        RPsiElement value = reference.getValue();
        // True only when the value is an RConstant whose doesReferenceToConstant check holds; any
        // other value kind, or a missing value, gives false.
        return value instanceof RConstant && ((RConstant)value).doesReferenceToConstant();
    }
}
