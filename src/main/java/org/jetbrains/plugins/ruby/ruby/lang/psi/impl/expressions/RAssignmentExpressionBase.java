/*
 * Abstract base for assignment nodes that never report themselves as calls. The operator is
 * located among the children through the tASSGNS token set, and both the value and the operation
 * type are derived from that operator, while the assigned object is the first R child. Every
 * call-related accessor returns a fixed empty answer: null command and receiver, false for isCall,
 * no arguments and the unknown call type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;

public abstract class RAssignmentExpressionBase extends RPsiElementBaseImpl implements RAssignmentExpression {

  public RAssignmentExpressionBase(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  @NotNull
  public RPsiElement getObject() {
    // The assert states the rule that an assignment always starts with an R element; it is checked
    // only when Java assertions are enabled.
    RPsiElement expression = getFirstRChild();
    assert expression != null;
    return expression;
  }

  @Override
  @Nullable
  public RPsiElement getValue() {
    PsiElement operation = getOperation();
    // The value is the first R element after the operator, so any non-R children in between are
    // skipped. With no operator there is no value.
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
    // Takes the match at index 0 for the tASSGNS filter, so getValue and getOperationType both
    // work from this same child.
    return RubyPsiUtilCore.getChildByFilter(this, TokenBNF.tASSGNS, 0);
  }

  @Override
  @Nullable
  public PsiElement getPsiCommand() {
    return null;
  }

  @Override
  @Nullable
  public String getCommand() {
    return null;
  }

  @Nullable
  @Override
  public RPsiElement getReceiver() {
    return null;
  }

  @Override
  public boolean isCall() {
    return false;
  }

  @NotNull
  @Override
  public List<RPsiElement> getArguments() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public RubyCallType<?> getCallType() {
    return UnknownRubyCallType.INSTANCE;
  }
}
