/*
 * PSI element for a singleton method definition, where the name node holds both a receiver object
 * and the method name. Its FQN comes from the stub when one is loaded; otherwise it is the
 * receiver's singleton-class FQN followed by the method name. The nested FQN prefixes the
 * enclosing namespace and merges a receiver that repeats that namespace. Visibility is always
 * public, it is never a constructor, and rename sets the name without checks.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RNameUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RSingletonMethodStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RSingletonMethodImpl extends RMethodBase<RSingletonMethodStub> implements RSingletonMethod, StubBasedPsiElement<RSingletonMethodStub> {
  public RSingletonMethodImpl(final ASTNode node) {
    super(node);
  }

  public RSingletonMethodImpl(final RSingletonMethodStub stub) {
    super(stub, RubyElementTypes.SINGLETON_METHOD);
  }

  @Override
  public @Nullable RClassObject getClassObject() {
    RPsiElement nameElement = getNameElement();
    // The receiver is looked up as a child of the name node, and is absent when there is no name
    // node.
    return nameElement == null ? null : PsiTreeUtil.getChildOfType(nameElement, RClassObject.class);
  }

  @Override
  public @NotNull FQN getFQN() {
    final var stub = getGreenStub();
    if (stub != null) {
      return stub.getFQN();
    }

    RPsiElement nameElement = getNameElement();
    if (nameElement == null) return FQN.INVALID;

    // The receiver's FQN is wrapped so that the method lives on the receiver's singleton class
    // rather than on the receiver itself.
    FQN receiver = RObjectClass.makeSingletonClassFQN(RNameUtilCore.createFQN(PsiTreeUtil.getChildOfType(nameElement, RClassObject.class), true));

    RFName methodNameElement = PsiTreeUtil.getChildOfType(nameElement, RFName.class);
    // A missing method-name node still yields an FQN, with FQN.INVALID as its last segment.
    FQN methodName = methodNameElement != null ? FQN.Builder.fromString(methodNameElement.getText()) : FQN.INVALID;

    return FQN.Builder.concat(receiver, methodName);
  }

  @Override
  public @NotNull FQN getFQNWithNesting() {
    if (!isValid()) return FQN.INVALID;
    final var parentContainer = RubyPsiUtilCore.getParentNamespace(this);
    final var ownFqn = getFQN();
    // Without an enclosing namespace, the method's own FQN is already its full nested name.
    if (parentContainer == null) return ownFqn;

    return possiblyMergeDuplicatingReceiver(ownFqn, parentContainer.getFQNWithNesting());
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    // Only the RFName child is the identifier, so offsets and highlighting point at the method's
    // own name rather than at the receiver.
    return PsiTreeUtil.getChildOfType(getMethodName(), RFName.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRSingletonMethod(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean isConstructor() {
    return false;
  }

  @Override
  public Visibility getVisibility() {
    // Always public. Surrounding private calls are not consulted for singleton methods.
    return Visibility.PUBLIC;
  }

  public int getOriginalTextOffset() {
    return super.getTextOffset();
  }

  @Override
  public int getTextOffset() {
    final PsiElement name = getNameIdentifier();
    return name != null ? name.getTextOffset() : getOriginalTextOffset();
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    final RName funcName = getMethodName();
    // Unlike the instance-method rename, no name validation is done here.
    if (funcName != null) funcName.setName(name);

    return this;
  }

  @Override
  public RPsiElement getNameElement() {
    return PsiTreeUtil.getChildOfType(this, RName.class);
  }

  @NotNull
  public static FQN possiblyMergeDuplicatingReceiver(@NotNull FQN ownFqn, @NotNull FQN parentFQN) {
    // ownFqn ends in the singleton-class segment and then the method name. Two getCallerFQN steps
    // strip both, leaving the explicit receiver. The check is a plain suffix match on the full
    // path strings.
    FQN explicitReceiver = ownFqn.getCallerFQN().getCallerFQN();
    if (explicitReceiver == FQN.INVALID || !parentFQN.getFullPath().endsWith(explicitReceiver.getFullPath())) {
      // No need to deduplicate, since this method def isn't nested in a class as specified in the method header.
      return FQN.Builder.concat(parentFQN, ownFqn);
    }

    // The receiver repeats the enclosing namespace, so it is dropped in favour of the parent's own
    // singleton class. This keeps the receiver from appearing twice in the result.
    return FQN.Builder.concat(RObjectClass.makeSingletonClassFQN(parentFQN), ownFqn.getShortName());
  }

  @NotNull
  public static FQN makeRubyCallableFQN(@NotNull FQN singletonMethodFQN) {
    // first move closer to the point - ignore the artificial object class
    FQN singletonClassFQN = singletonMethodFQN.getCallerFQN();
    // The input must end in the singleton-class marker segment followed by the method name. The
    // result drops the marker: receiver singleton plus foo becomes receiver plus foo.
    assert singletonClassFQN.getShortName().equals("$$SINGLETON$$");

    return FQN.Builder.concat(singletonClassFQN.getCallerFQN(), singletonMethodFQN.getShortName());
  }
}
