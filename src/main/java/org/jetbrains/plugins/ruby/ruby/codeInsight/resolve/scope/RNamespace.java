package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

/**
 * An element that opens a namespace for the constants inside it.
 */
public interface RNamespace extends PsiElement {
  @NotNull
  FQN getFQNWithNesting();

  boolean isValidNamespace();
}
