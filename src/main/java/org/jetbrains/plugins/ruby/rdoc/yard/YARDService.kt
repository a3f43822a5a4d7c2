/*
 * Declares an application service that turns a YARD sub-method directive, found within a document
 * range, into documentation symbols; instance() returns the registered implementation through the
 * platform service lookup.
 */
package org.jetbrains.plugins.ruby.rdoc.yard

import com.intellij.openapi.components.service
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDSubMethodDirective

interface YARDService {

  fun createDocumentationSymbols(element: RangeInDocumentFakePsiElement, directive: YARDSubMethodDirective): Collection<DocumentationSymbol<*>>

  companion object {
    @JvmStatic
    fun instance(): YARDService = service<YARDService>()
  }
}
