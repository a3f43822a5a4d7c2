/*
 * A field with the `@@` prefix: a Ruby class variable.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

public interface RClassVariable extends RField {
}
