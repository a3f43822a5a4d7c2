/*
 * PSI node for a Ruby undef statement. Ruby visitors get their own callback, and the operands are
 * read from the first expression-list child, both as PSI elements and as their texts. getNames
 * builds on getElements, so both see the same operands in the same order.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUndefStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RUndefStatementImpl extends RPsiElementBaseImpl implements RUndefStatement {
  public RUndefStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only Ruby-aware visitors get the specific callback; any other visitor falls back to the
    // generic handling of the base class.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRUndefStatement(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public List<RPsiElement> getElements() {
    RListOfExpressions statements = PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);
    // With no expression-list child, as in a partly typed statement, an empty list is returned
    // instead of null.
    return statements != null ? statements.getElements() : Collections.emptyList();
  }

  @NotNull
  @Override
  public List<String> getNames() {
    final ArrayList<String> names = new ArrayList<>();
    for (RPsiElement element : getElements()) {
      // Operands whose text comes back null are skipped, so the result can be shorter than
      // getElements. Duplicate names are kept.
      ContainerUtil.addIfNotNull(names, RubyPsiUtilCore.getElementText(element));
    }
    return names;
  }
}
