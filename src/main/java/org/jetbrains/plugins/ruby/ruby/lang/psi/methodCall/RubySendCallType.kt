/*
 * Handles calls named send with the include/extend call-type logic.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

class RubySendCallType : RubyIncludeExtendCallType("send")
