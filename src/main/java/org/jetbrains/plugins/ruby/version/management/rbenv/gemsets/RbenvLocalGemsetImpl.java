/*
 * PSI element for a local gemset entry in an rbenv gemsets file: it sends rbenv-aware visitors to
 * their local-gemset hook and uses its own text as its name.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.gem.module.rbenv.RbenvElementVisitor;

public class RbenvLocalGemsetImpl extends RbenvPsiElementImpl implements RbenvLocalGemset {
  public RbenvLocalGemsetImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbenvElementVisitor) {
      ((RbenvElementVisitor)visitor).visitLocalGemset(this);
    }
    else {
      // Visitors that are not rbenv-specific get the generic PSI dispatch instead.
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public String getName() {
    return getText();
  }
}
