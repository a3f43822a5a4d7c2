package org.jetbrains.plugins.ruby.ruby.lang.psi;

/**
 * An element that may carry a comment suppressing inspections.
 */
public interface RubySuppressionHolder extends RPsiElement {
}
