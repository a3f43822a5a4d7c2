/*
 * Represents a pseudo-constant token as a PSI element that can also be treated as a method call.
 * Its name and its command are both its own source text, and it acts as its own command element.
 * It takes no arguments and reports an unknown call type. Only the text super makes it count as a
 * call, and its receiver is whatever RubyPsiUtilCore.getContainingRClassOrModule returns for it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RPseudoConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RPseudoConstantImpl extends RubyPsiElementWithReferences implements RPseudoConstant {
  public RPseudoConstantImpl(ASTNode node) {
    super(node);
  }

  public String getName() {
    return getText();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby-aware visitors get the dedicated visitRPseudoConstant callback, and any other visitor
    // falls back to the generic element handling.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRPseudoConstant(this);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public PsiElement getPsiCommand() {
    return this;
  }

  @Override
  public boolean isCall() {
    // The whole source text is compared, so only the exact token super yields true, and every
    // other pseudo-constant reports false.
    return "super".equals(getName());
  }

  @Override
  public String getCommand() {
    return getText();
  }

  @Nullable
  @Override
  public RPsiElement getReceiver() {
    return RubyPsiUtilCore.getContainingRClassOrModule(this);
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
