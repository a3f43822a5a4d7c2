/*
 * Models a float literal, whose numeric value is parsed from the node's text on every call.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RFloatConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RFloatConstantImpl extends RNumericConstantBase implements RFloatConstant {
  public RFloatConstantImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)psiElementVisitor).visitRFloatConstant(this);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @Nullable
  public Float getValue() {
    final Float value;
    try {
      // Text that Java's parser rejects, such as a literal with underscores like "1_000.5", yields
      // null. An out-of-range magnitude gives Infinity, not null.
      value = Float.parseFloat(getText());
    }
    catch (NumberFormatException e) {
      return null;
    }
    return value;
  }
}
