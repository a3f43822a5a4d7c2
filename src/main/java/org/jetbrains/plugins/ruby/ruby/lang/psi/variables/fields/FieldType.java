/*
 * The two kinds of field an RField reports through getFieldType.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

public enum FieldType {
  CLASS_VARIABLE,
  INSTANCE_VARIABLE
}
