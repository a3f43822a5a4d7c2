/*
 * Shared base for array and hash pattern nodes that exposes an optional leading constant and the
 * list of pattern elements. It leaves visitor dispatch to its subclasses.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RArrayPatternBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RListOfExpressionsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public class RArrayPatternBaseImpl extends RPsiElementBaseImpl implements RArrayPatternBase {
  public RArrayPatternBaseImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  @Override
  public RConstant getPatternClass() {
    // Only the very first child is checked. If it is not an RConstant, meaning the pattern has no
    // class prefix, the result is null and no later child is searched.
    return ObjectUtils.tryCast(getFirstChild(), RConstant.class);
  }

  @NotNull
  @Override
  public List<RPsiElement> getPatternElements() {
    return RListOfExpressionsImpl.getCompositeRChildren(this);
  }
}
