/*
 * Models an integer literal, whose value is parsed from the node's text on every call. It handles
 * a lowercase 0x hex prefix and plain decimal. Any text that does not fit a Java int yields null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RIntegerConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RIntegerConstantImpl extends RNumericConstantBase implements RIntegerConstant {

  public RIntegerConstantImpl(final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)psiElementVisitor).visitRIntegerConstant(this);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @Nullable
  public Integer getValue() {
    final String t = getText();
    final Integer value;
    try {
      // For "0x1F" the digits "1F" are read in base 16, giving 31. An uppercase "0X" prefix takes
      // the decimal branch and fails, and hex above 7FFFFFFF overflows, so both return null.
      if (t.startsWith("0x")) {
        value = Integer.parseInt(t.substring(2), 16);
      }
      else {
        // Decimal only, so "010" gives 10. "1_000" and values beyond int range such as 3000000000
        // throw and map to null.
        value = Integer.parseInt(t);
      }
    }
    catch (final NumberFormatException ex) {
      return null;
    }
    return value;
  }
}
