/*
 * Alternative pattern node built on the shared Ruby PSI base. Its elements come from the
 * composite-children helper, and accept sends Ruby visitors to their alternative-pattern callback
 * and any other visitor to the base handling.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RAltPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RListOfExpressionsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RAltPatternImpl extends RPsiElementBaseImpl implements RAltPattern {
  public RAltPatternImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @NotNull
  @Override
  public List<RPsiElement> getPatternElements() {
    // Shares its element lookup with RArrayPatternBaseImpl, so both kinds of node list their child
    // patterns through the same helper.
    return RListOfExpressionsImpl.getCompositeRChildren(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRAltPattern(this);
    } else {
      super.accept(visitor);
    }
  }
}
