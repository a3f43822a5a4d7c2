package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The name of a class, module or method: `A`, `A::B`, `::A`, `obj.m`.
 */
public interface RName extends RPsiElement {
  FQN getFQN();

  String getName();

  /**
   * The last segment of the name.
   */
  PsiElement getNameIdentifier();

  void setName(String newName);
}
