/*
 * Holds the include, prepend and extend command names and one shared call-type instance for each.
 * ALL gathers the three instances so callers can check a call against every kind at once.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import kotlin.jvm.JvmField
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN

object RubyIncludeExtendCallTypes {
  const val INCLUDE_COMMAND: String = "include"
  const val PREPEND_COMMAND: String = "prepend"
  const val EXTEND_COMMAND: String = "extend"

  @JvmField
  val INCLUDE_CALL: RubyCallType<List<FQN>> = RubyIncludeExtendCallType(INCLUDE_COMMAND)

  @JvmField
  val PREPEND_CALL: RubyCallType<List<FQN>> = RubyIncludeExtendCallType(PREPEND_COMMAND)

  @JvmField
  val EXTEND_CALL: RubyCallType<List<FQN>> = RubyIncludeExtendCallType(EXTEND_COMMAND)

  /**
   * Lists extend first, then include, then prepend, which differs from the order the fields are
   * declared.
   */
  @JvmField
  val ALL: List<RubyCallType<List<FQN>>> = listOf(EXTEND_CALL, INCLUDE_CALL, PREPEND_CALL)
}
