/*
 * Hash pattern node that inherits the optional leading constant and the element list from the
 * array-pattern base. Hash and array patterns therefore share that lookup and differ only in which
 * visitor callback they trigger.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RHashPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RHashPatternImpl extends RArrayPatternBaseImpl implements RHashPattern {
  public RHashPatternImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRHashPattern(this);
    } else {
      super.accept(visitor);
    }
  }
}
