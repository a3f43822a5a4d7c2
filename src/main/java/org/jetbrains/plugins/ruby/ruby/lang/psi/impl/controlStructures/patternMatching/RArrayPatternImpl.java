/*
 * Array pattern node that reuses the base class's constant and element lookup and adds only
 * visitor dispatch.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RArrayPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RArrayPatternImpl extends RArrayPatternBaseImpl implements RArrayPattern {
  public RArrayPatternImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRArrayPattern(this);
    } else {
      // The array-pattern base defines no accept of its own, so non-Ruby visitors get
      // RPsiElementBaseImpl's generic handling.
      super.accept(visitor);
    }
  }
}
