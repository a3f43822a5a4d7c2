/*
 * If-guarded pattern node whose pattern, keyword and condition accessors all come from the
 * guarded-pattern base. It adds only the dispatch that sends Ruby visitors to their if-guarded
 * callback and other visitors to the base handling.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RIfGuardedPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RIfGuardedPatternImpl extends RGuardedPatternBaseImpl implements RIfGuardedPattern {
  public RIfGuardedPatternImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRIfGuardedPattern(this);
    } else {
      super.accept(visitor);
    }
  }
}
