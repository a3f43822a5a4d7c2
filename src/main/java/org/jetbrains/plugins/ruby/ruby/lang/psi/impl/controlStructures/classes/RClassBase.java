/*
 * Shared PSI base for Ruby class bodies, used here by both named classes and singleton-class
 * bodies. It finds the superclass clause and the body by child type, and resolves the name
 * identifier. It also lists the body's direct calls of a given call type. That listing reads the
 * green stub when one is held and falls back to walking the AST only when no stub is loaded.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.RFieldConstantContainerBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCallStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RContainerStub;
import org.jetbrains.plugins.ruby.ruby.model.util.UtilKt;

public abstract class RClassBase<Stub extends RContainerStub<?>> extends RFieldConstantContainerBase<Stub>
        implements RClass, RFormatStructureElement {

    /**
     * Fully qualified name built from the single segment "Object".
     */
    public static final FQN OBJECT_FQN = FQN.Builder.fromString("Object");

    public RClassBase(Stub stub, IElementType nodeType) {
        super(stub, nodeType);
    }

    public RClassBase(ASTNode node) {
        super(node);
    }

    @Override
    public boolean isValidNamespace() {
        // Every class body counts as a valid namespace, with no further checks.
        return true;
    }

    @Override
    @Nullable
    public RSuperClass getPsiSuperClass() {
        RSuperClass result = null;
        // Takes the first child whose element type is SUPER_CLASS, at index 0. The cast assumes
        // any such child implements RSuperClass.
        PsiElement child = RubyPsiUtilCore.getChildByFilter(this, RubyElementTypes.SUPER_CLASS, 0);
        if (child != null) {
            result = (RSuperClass) child;
        }
        return result;
    }

    /**
     * Only direct children are visited: child stubs on the stub path, or top-level body statements
     * on the AST path. Calls nested inside blocks or conditionals are never reported. Call types
     * are compared with ==, so callType must be the same shared instance the parser assigned.
     */
    public void processCallsOfType(RubyCallType<?> callType, @NotNull final Consumer<RCall> callConsumer) {
        // getGreenStub yields a stub only while one is held, which lets this branch answer without
        // loading the AST.
        final Stub stub = getGreenStub();
        if (stub != null) {
            for (StubElement<?> child : stub.getChildrenStubs()) {
                if (child instanceof RCallStub) {
                    final RCallStub callStub = (RCallStub) child;
                    if (callStub.getCallData().getCallType() == callType) {
                        callConsumer.consume(callStub.getPsi());
                    }
                }
            }
        } else {
            // Requires a body (see getCompoundStatement), which the stub branch does not.
            for (RPsiElement element : getCompoundStatement().getStatements()) {
                if (element instanceof RCall) {
                    RCall call = (RCall) element;
                    if (call.getCallType() == callType) {
                        callConsumer.consume(call);
                    }
                }

            }
        }
    }

    @Override
    @NotNull
    public RCompoundStatement getCompoundStatement() {
        final RBodyStatement bodyStatement = PsiTreeUtil.getChildOfType(this, RBodyStatement.class);
        // Precondition: a body statement child exists. With assertions off, a missing body fails
        // with a NullPointerException on the next line instead.
        assert bodyStatement != null;
        return bodyStatement.getCompoundStatement();
    }

    @Nullable
    public PsiElement getNameIdentifier() {
        RName name = getClassName();
        // Under modelling V2 the identifier inside the name is returned instead of the whole
        // RName. A null name returns null in both modes.
        if (UtilKt.isRubyModellingV2() && name != null) {
            return name.getNameIdentifier();
        }
        return name;
    }

    @Override
    public Type getSymbolType() {
        return Type.CLASS;
    }
}
