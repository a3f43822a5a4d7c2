/*
 * PSI element for the RDStringLiteral node; it is a valid injection host, supports interpolation,
 * and RStringLiteralBaseEscaper does not treat it as one line.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySuppressionHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RDStringLiteralImpl extends RBaseStringImpl implements RubySuppressionHolder {
  public RDStringLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby visitors get the dedicated visitRDStringLiteral callback; any other visitor falls back
    // to the superclass handling.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRDStringLiteral(this);
    }
    else super.accept(visitor);
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public boolean supportsInterpolation() {
    return true;
  }
}
