/*
 * A base for AST-backed Ruby elements whose references come only from the providers known to
 * RubyPsiReferencesService. Both reference methods are final, so subclasses can't add references
 * in any other way.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.references.RubyPsiReferencesService;

public abstract class RubyPsiElementWithReferences extends RPsiElementBaseImpl {
  protected RubyPsiElementWithReferences(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public final PsiReference getReference() {
    // Null when the providers return no references.
    return ArrayUtil.getFirstElement(getReferences());
  }

  @Override
  public final PsiReference @NotNull [] getReferences() {
      return RubyPsiReferencesService.instance().getReferencesFromProviders(this);
  }
}
