/*
 * Declares a documented method's PSI element, possibly null, and its argument descriptions.
 */
package org.jetbrains.plugins.ruby.rdoc

import com.intellij.psi.PsiElement

interface DocumentationMethodSymbol<Psi : PsiElement> {
  val psiElement: Psi?
  val arguments: DocumentationMethodSymbolArguments
}
