/*
 * Declares an internal service that maps each local variable name in a scope holder to its
 * declaring PSI element; instance() returns the registered implementation.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope

import com.intellij.openapi.components.service
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ScopeUtilService {
  fun computeLocalVariableDeclarations(scopeHolder: ScopeHolder): Map<String, PsiElement>

  companion object {
    @JvmStatic
    fun instance(): ScopeUtilService = service()
  }
}
