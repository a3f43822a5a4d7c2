/*
 * String literal subtype adding nothing to the RStringLiteral contract.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals;

public interface RBaseString extends RStringLiteral {
}
