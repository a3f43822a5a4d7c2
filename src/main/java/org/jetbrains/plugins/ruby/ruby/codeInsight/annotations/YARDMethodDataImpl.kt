/*
 * Holds the types read from a method's YARD tags and answers type queries about that method.
 * Parameter types are looked up by name, and yield types are combined into a proc type that
 * describes the block. Return types are picked by grouping overload signatures by how surely each
 * one matches the call's arguments and block.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.annotations

import com.intellij.openapi.project.Project
import com.intellij.util.ThreeState
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.ROverloadSyntheticSignature
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.RSignature
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.OptionInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock

class YARDMethodDataImpl(
  private val myParameterTypes: List<RSignature.TypedArgument>,
  override val returnType: SerializableType,
  override val isDeprecated: Boolean,
  override val optionInfos: List<OptionInfo>,
  override val yieldParamTypes: List<SerializableType>,
  val overloads: List<ROverloadSyntheticSignature>
) : YARDMethodData {

  val parameterTypes: List<RSignature.TypedArgument>
    get() = myParameterTypes

  override fun getParameterType(parameterName: String): SerializableType? {
    // Only the first entry with an equal name counts, so a duplicated name resolves to its
    // earliest entry, and an unknown name gives null.
    return myParameterTypes.firstOrNull {
      parameterName == it.name
    }?.type
  }

  val blockType: SerializableType?
    get() {
      if (yieldParamTypes.isEmpty()) {
        return null
      }

      // Each yield type becomes an argument named "_", so two yield types give a proc with two
      // unnamed arguments and an empty return type.
      return SerializableTypeUtil.createProcType(
        SerializableTypeUtil.EMPTY,
        RSignature(yieldParamTypes.map { RSignature.TypedArgument("_", it) }, SerializableTypeUtil.EMPTY)
      )
    }

  fun getMatchingOverloads(project: Project, arguments: List<RPsiElement>, block: RCodeBlock?): Map<ThreeState, List<ROverloadSyntheticSignature>> {
    if (overloads.isEmpty()) return emptyMap()

    // The keys are the ThreeState results of isMatch, so a state that no overload returned is
    // absent from the map rather than mapped to an empty list.
    return overloads.groupBy { overload ->
      overload.isMatch(project, arguments, block)
    }
  }

  // Definite overload matches win over uncertain ones; without any match the declared return type is used
  override fun evaluateReturnType(arguments: List<RPsiElement>, block: RCodeBlock?, project: Project): SerializableType {
    if (overloads.isEmpty()) {
      return returnType
    }

    val candidatesWithCheckedMapping = getMatchingOverloads(project, arguments, block)
    candidatesWithCheckedMapping[ThreeState.YES]?.let { overloads ->
      return SerializableTypeUtil.createUnionType(overloads.map { it.yardMethodData.returnType })
    }

    // This branch runs only when no overload matched for certain. NO results are never read, so
    // when every overload returns NO, the declared return type is used.
    candidatesWithCheckedMapping[ThreeState.UNSURE]?.let { overloads ->
      return SerializableTypeUtil.createUnionType(overloads.map { it.yardMethodData.returnType })
    }

    return returnType
  }

  override fun toString(): String {
    return "YARDMethodDataImpl(parameterTypes=${parameterTypes}, returnType=$returnType, " +
        "isDeprecated=$isDeprecated, optionInfos=$optionInfos, yieldParamTypes=$yieldParamTypes, " +
        "overloads=$overloads)"
  }
}
