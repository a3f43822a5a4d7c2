/*
 * PSI element for a statement that holds a condition node and gives it to callers.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

public class RConditionalStatementImpl extends RPsiElementBaseImpl {
  public RConditionalStatementImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  public RCondition getCondition() {
    // Returns the first direct child of condition type, or null if there is none.
    return PsiTreeUtil.getChildOfType(this, RCondition.class);
  }

}
