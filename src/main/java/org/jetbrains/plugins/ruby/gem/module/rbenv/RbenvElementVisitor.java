package org.jetbrains.plugins.ruby.gem.module.rbenv;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.version.management.rbenv.gemsets.RbenvGemset;
import org.jetbrains.plugins.ruby.version.management.rbenv.gemsets.RbenvLocalGemset;

/**
 * Visits the elements of an `.rbenv-gemsets` file; each visit falls back to visitElement.
 */
public class RbenvElementVisitor extends PsiElementVisitor {
  public void visitGemset(@NotNull RbenvGemset gemset) {
    visitElement(gemset);
  }

  public void visitLocalGemset(@NotNull RbenvLocalGemset localGemset) {
    visitElement(localGemset);
  }
}
