package org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap;

/**
 * Marks an element the formatter never wraps.
 */
public interface RNotWrapped {
}
