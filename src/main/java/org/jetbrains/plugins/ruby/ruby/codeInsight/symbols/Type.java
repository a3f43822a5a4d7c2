package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols;

/**
 * The kind of a symbol.
 */
public enum Type {
  FILE, CLASS, MODULE, INSTANCE_METHOD, CLASS_METHOD, FIELD_READER, FIELD_WRITER, METHOD_PARAMETER
}
