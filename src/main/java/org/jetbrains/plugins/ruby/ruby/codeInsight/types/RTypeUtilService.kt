/*
 * Declares a type utility reached through instance(), which looks the implementation up with the
 * platform's service() call. Its one query checks a method's YARD data against the arguments of a
 * call.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.ThreeState
import org.jetbrains.plugins.ruby.ruby.codeInsight.ArgMapping
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.YARDMethodData
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo

interface RTypeUtilService {

  /**
   * Returns YES, NO or UNSURE, computed from the YARD data, the argument elements and how each
   * declared argument maps to a range of those elements.
   */
  fun getState(project: Project, yardMethodData: YARDMethodData, arguments: List<RPsiElement>, mapping: Map<ArgumentInfo, ArgMapping.MappingRange>): ThreeState

  companion object {
    @JvmStatic
    fun instance(): RTypeUtilService = service()
  }
}
