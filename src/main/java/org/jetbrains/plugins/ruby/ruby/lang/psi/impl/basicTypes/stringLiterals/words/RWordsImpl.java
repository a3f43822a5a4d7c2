/*
 * An element for one kind of words-list literal, using the shared base class for its text. It only
 * adds visitor dispatch, so Ruby visitors reach their RWords callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.words;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RWords;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RWordsImpl extends RAbstractWords implements RWords {
  public RWordsImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall through to the inherited accept, so they see this as a generic PSI
    // element.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRWords(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
