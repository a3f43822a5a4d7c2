/*
 * Assignment node that can also act as a method call, buildable from an AST node or from a stub
 * typed ASSIGNMENT_EXPRESSION. Object, operator and value are found among the children as in a
 * plain assignment. The call view comes from the first child: when it is an RReference, its
 * command element and receiver are reused, and the command name gets a trailing "=". That name
 * then selects the call type from RubyCallTypeRegistry, and the assigned value becomes the only
 * argument.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPossibleCallElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeRegistry;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RAssignmentExpressionStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RAssignmentExpressionImpl extends RPossibleCallElementBase<RAssignmentExpressionStub> implements RAssignmentExpression {
  public RAssignmentExpressionImpl(ASTNode node) {
    super(node);
  }

  public RAssignmentExpressionImpl(RAssignmentExpressionStub stub) {
    super(stub, RubyElementTypes.ASSIGNMENT_EXPRESSION);
  }

  @Override
  @NotNull
  public RPsiElement getObject() {
    RPsiElement expression = getFirstRChild();
    assert expression != null;
    return expression;
  }

  @Override
  @Nullable
  public RPsiElement getValue() {
    PsiElement operation = getOperation();
    return operation != null ? PsiTreeUtil.getNextSiblingOfType(operation, RPsiElement.class) : null;
  }

  @Override
  @Nullable
  public IElementType getOperationType() {
    PsiElement op = getOperation();
    return op != null ? op.getNode().getElementType() : null;
  }

  @Override
  @Nullable
  public PsiElement getOperation() {
    return RubyPsiUtilCore.getChildByFilter(this, TokenBNF.tASSGNS, 0);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRAssignmentExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  private RPsiElement getFirstRChild() {
    PsiElement firstChild = getFirstChild();
    // Skips leading children that are not R elements and returns null if none is found; casting
    // null is allowed.
    while (firstChild != null && !(firstChild instanceof RPsiElement)) {
      firstChild = firstChild.getNextSibling();
    }

    return (RPsiElement)firstChild;
  }

  @Override
  @NotNull
  public PsiElement getPsiCommand() {
    PsiElement result = null;
    PsiElement firstChild = getFirstChild();
    // Only the raw first child is checked here, unlike getObject. If it is not an RReference, or
    // its command is null, the whole assignment serves as the command element, so the result is
    // never null.
    if (firstChild instanceof RReference) {
      result = ((RReference)firstChild).getPsiCommand();
    }
    return result != null ? result : this;
  }

  @Override
  @NotNull
  public String getCommand() {
    PsiElement command = getPsiCommand();
    // For example, a command node whose text is foo yields the name "foo=".
    return getAssignmentExpressionCommandName(command.getNode());
  }

  @Override
  @Nullable
  public RPsiElement getReceiver() {
    PsiElement firstChild = getFirstChild();
    if (firstChild instanceof RReference) {
      return ((RReference)firstChild).getReceiver();
    }
    return null;
  }

  @Override
  public boolean isCall() {
    // The call status is delegated entirely to the first child; a first child that is not an
    // RPossibleCall makes this false.
    return getFirstChild() instanceof RPossibleCall && ((RPossibleCall)getFirstChild()).isCall();
  }

  @NotNull
  @Override
  public List<RPsiElement> getArguments() {
    // A one-element list holding the value, or an empty list when getValue returns null.
    return ContainerUtil.createMaybeSingletonList(getValue());
  }

  @NotNull
  private static String getAssignmentExpressionCommandName(@NotNull ASTNode node) {
    return node.getText() + "=";
  }

  @NotNull
  @Override
  protected RubyCallType<?> computeCallType() {
    // The lookup uses getCommand, so changing how the command name is built also changes which
    // call type is chosen.
    return RubyCallTypeRegistry.getInstance().getCallType(getCommand(), this);
  }
}
