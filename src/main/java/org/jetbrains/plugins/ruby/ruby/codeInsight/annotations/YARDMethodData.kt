/*
 * A read-only view of what one method's YARD tags declare. AnnotationsHelperCore builds it with
 * one entry per `@param`, `@option` and `@yieldparam` tag and a union of the `@return` types.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.annotations

import com.intellij.openapi.project.Project
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.OptionInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock

/**
 * What the YARD tags of one method say: parameter, return and yield types, options, deprecation.
 */
interface YARDMethodData {
  val returnType: SerializableType
  val isDeprecated: Boolean
  val optionInfos: List<OptionInfo>
  val yieldParamTypes: List<SerializableType>

  fun getParameterType(parameterName: String): SerializableType?

  fun evaluateReturnType(arguments: List<RPsiElement>, block: RCodeBlock?, project: Project): SerializableType
}
