/*
 * Stub-backed PSI element for a method call that hands its icon, name, presentation and renaming
 * to the call type computed by its base class. Each of these checks whether the call type has the
 * needed capability, such as name providing or structure presentation, and falls back to the
 * command text or the superclass when it does not.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.CallTypeWithStructurePresentation;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyNameProvidingCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RCallStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RCallImpl extends RPossibleCallImpl<RCallStub> {
  public RCallImpl(final ASTNode astNode) {
    super(astNode);
  }

  public RCallImpl(final RCallStub stub) {
    // The stub constructor fixes the element type to CALL.
    super(stub, RubyElementTypes.CALL);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if(visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRCall(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public Icon getIcon(int flags) {
    // The flags argument is ignored, and the icon comes wholly from the call type.
    return getCallType().getIcon();
  }

  @Override
  @Nullable
  public RPsiElement getReceiver() {
    // When the command is itself a possible call, its receiver is returned. Otherwise the class or
    // module that contains this call is returned as the receiver.
    final PsiElement command = getPsiCommand();
    if (command instanceof RPossibleCall) {
      return ((RPossibleCall)command).getReceiver();
    }
    return RubyPsiUtilCore.getContainingRClassOrModule(this);
  }

  @Override
  public String getName() {
    final RubyCallType<?> type = getCallType();
    // A name-providing call type may return null, and in that case the code falls through to the
    // command text, so a name is still produced.
    if (type instanceof RubyNameProvidingCallType) {
      final String name = ((RubyNameProvidingCallType)type).computeName(this);
      if (name != null) {
        return name;
      }
    }
    return getCommand();
  }

  @Override
  public ItemPresentation getPresentation() {
    final RubyCallType<?> type = getCallType();
    if (type instanceof CallTypeWithStructurePresentation) {
      return ((CallTypeWithStructurePresentation)type).getPresentation(this);
    }
    else {
      return super.getPresentation();
    }
  }

  /**
   * Only name-providing call types can rename. For any other call type the tree is left as it is
   * and null is returned.
   */
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    final RubyCallType<?> type = getCallType();
    if (type instanceof RubyNameProvidingCallType) {
      return ((RubyNameProvidingCallType)type).setName(this, name);
    }
    else {
      return null;
    }
  }
}
