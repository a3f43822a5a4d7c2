package org.jetbrains.plugins.ruby.rdoc;

/**
 * Which accessors a documented attribute has.
 */
public enum AccessType {
  READER, ACCESSOR, WRITER
}
