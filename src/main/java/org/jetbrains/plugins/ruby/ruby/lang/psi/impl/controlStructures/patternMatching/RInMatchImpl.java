/*
 * Node for a value matched against a pattern, arranged around a single operator child. The
 * operator is found first, and the value and the pattern are its nearest Ruby PSI siblings on the
 * left and right. Both of those accessors therefore depend on the operator lookup.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RInMatch;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RInMatchImpl extends RPsiElementBaseImpl implements RInMatch {
  public RInMatchImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (!(visitor instanceof RubyElementVisitor)) {
      super.accept(visitor);
      return;
    }

    ((RubyElementVisitor)visitor).visitRInMatch(this);
  }

  @Override
  public @NotNull PsiElement getOperator() {
    // Takes the first child that matches the in-match operator filter. If the node has no such
    // child, requireNonNull throws.
    return Objects.requireNonNull(RubyPsiUtilCore.getChildByFilter(this, TokenBNF.tIN_MATCH_OPERATORS, 0));
  }

  @Override
  public @Nullable PsiElement getPattern() {
    // If no Ruby PSI sibling follows the operator, this returns null instead of throwing, unlike
    // getValue.
    return PsiTreeUtil.getNextSiblingOfType(getOperator(), RPsiElement.class);
  }

  @Override
  public @NotNull PsiElement getValue() {
    return Objects.requireNonNull(PsiTreeUtil.getPrevSiblingOfType(getOperator(), RPsiElement.class));
  }
}
