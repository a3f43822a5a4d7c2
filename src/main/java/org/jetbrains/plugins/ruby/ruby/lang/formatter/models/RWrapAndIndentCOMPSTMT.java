package org.jetbrains.plugins.ruby.ruby.lang.formatter.models;

/**
 * Marks an element whose compound statement the formatter puts on new lines and indents.
 */
public interface RWrapAndIndentCOMPSTMT {
}
