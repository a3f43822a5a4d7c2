/*
 * Empty marker interface; implementing types gain no members from it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

interface StructNewCallType
