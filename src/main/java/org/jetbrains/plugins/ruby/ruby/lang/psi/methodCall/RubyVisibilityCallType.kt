package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility

/** The name given in the data for a method defined in the argument, as in `private def foo`. */
private const val METHOD_ARG = "<def>"

fun isMethodArg(name: String): Boolean = name == METHOD_ARG

/**
 * `private`, `protected`, `public`: the data are the names of the methods the call changes, none for a bare keyword.
 */
class RubyVisibilityCallType(command: String, val visibility: Visibility) : RubyCallTypeBase<List<String>>(command) {
  override fun isCompatible(call: RPossibleCall): Boolean = true

  override fun getCallData(call: RPossibleCall): List<String> =
    call.arguments.mapNotNull { if (it is RMethod) METHOD_ARG else RubyPsiUtilCore.getElementText(it) }

  override fun isPersistent(): Boolean = false
}
