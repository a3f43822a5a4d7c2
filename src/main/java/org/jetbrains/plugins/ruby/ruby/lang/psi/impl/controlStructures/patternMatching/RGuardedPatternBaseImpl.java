/*
 * Base for pattern nodes guarded by a modifier keyword, whose children are laid out as pattern,
 * keyword, condition. Each accessor reads one part of that sequence. The private check tests an
 * element's type against the modifier keyword token set.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RGuardedPatternBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

public class RGuardedPatternBaseImpl extends RPsiElementBaseImpl implements RGuardedPatternBase {
  public RGuardedPatternBaseImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  @Override
  public RPsiElement getPattern() {
    final PsiElement first = getFirstChild();
    // If the first child is missing, or is itself the keyword, the pattern part is treated as
    // absent and null is returned.
    if (first == null || isModifierElement(first)) return null;
    return ObjectUtils.tryCast(first, RPsiElement.class);
  }

  @Nullable
  @Override
  public RCondition getCondition() {
    return ObjectUtils.tryCast(getLastChild(), RCondition.class);
  }

  @NotNull
  @Override
  public PsiElement getModifierKeyword() {
    PsiElement child = getFirstChild();
    while (!isModifierElement(child)) child = child.getNextSibling();
    return child;
  }

  private static boolean isModifierElement(@Nullable PsiElement element) {
    return RubyTokenSets.getTMOD_KEYWORDS().contains(PsiUtilCore.getElementType(element));
  }
}
