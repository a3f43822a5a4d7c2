/*
 * Declares the internal service that lists a container's structure elements. Callers get the
 * implementation from instance(), and it may also receive the container's stub.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils

import com.intellij.openapi.components.service
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement

/**
 * Service providing the structure elements of a container.
 */
@ApiStatus.Internal
interface RContainerUtilService {
  /**
   * The stub is nullable, so callers without a stub can pass null. The element type Psi only has
   * to match the stub's element type.
   */
  fun <Psi : PsiElement?> getStructureElements(container: RPsiElement, stub: StubElement<Psi>?): List<RPsiStructureElement>
  
  companion object {
    @JvmStatic
    fun instance(): RContainerUtilService = service()
  }
}
