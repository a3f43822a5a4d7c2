/*
 * PSI node for a Ruby yield statement that presents itself as a call. Ruby visitors get their own
 * callback, and the command is the node's first child, named by the yield token type. Arguments
 * come from the first expression-list child, and the receiver is the enclosing class or module.
 * The call type is fixed as unknown, so no specific call kind is attached.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RYieldStatementImpl extends RPsiElementBaseImpl implements RYieldStatement {

  public RYieldStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRYieldStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public PsiElement getPsiCommand() {
    // Returned as is, with no check that the first child is really the yield keyword.
    return this.getFirstChild();
  }

  @Nullable
  @Override
  public String getCommand() {
    // Built from the token type's string form rather than the source text, so every yield node
    // reports the same command.
    return RubyTokenTypes.kYIELD.toString();
  }

  @Nullable
  @Override
  public RPsiElement getReceiver() {
    // Looks up the enclosing class or module; the annotation allows null.
    return RubyPsiUtilCore.getContainingRClassOrModule(this);
  }

  @Override
  public boolean isCall() {
    // Always true, so code that works on calls treats yield like a method invocation.
    return true;
  }

  @NotNull
  @Override
  public List<RPsiElement> getArguments() {
    final RListOfExpressions argumentsElement = PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);

    // A bare yield has no expression-list child and gives an empty list.
    return argumentsElement == null ? Collections.emptyList() : argumentsElement.getElements();
  }

  @NotNull
  @Override
  public RubyCallType<?> getCallType() {
    return UnknownRubyCallType.INSTANCE;
  }
}
