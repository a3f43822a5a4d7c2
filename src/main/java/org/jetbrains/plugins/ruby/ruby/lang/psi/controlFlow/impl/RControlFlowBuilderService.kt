/*
 * Declares the internal service that turns a control-flow holder into its control-flow graph.
 * Callers get the implementation from instance() and never build the graph themselves.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl

import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ControlFlowHolder
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow

@ApiStatus.Internal
interface RControlFlowBuilderService {
  /**
   * Returns the control flow for the given owner; the building itself is done by the
   * implementation.
   */
  fun buildControlFlow(owner: ControlFlowHolder): RControlFlow
  
  companion object {
    @JvmStatic
    fun instance(): RControlFlowBuilderService = service()
  }
}
