package org.jetbrains.plugins.ruby.ruby.lang.formatter.models.wrap;

/**
 * Marks an element the formatter always puts on lines of its own.
 */
public interface RWrappedAlways {
}
