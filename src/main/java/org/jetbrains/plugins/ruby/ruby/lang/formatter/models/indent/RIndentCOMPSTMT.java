package org.jetbrains.plugins.ruby.ruby.lang.formatter.models.indent;

/**
 * Marks an element whose compound statement the formatter indents.
 */
public interface RIndentCOMPSTMT {
}
