package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

/**
 * The context a type is computed in.
 */
public interface Context {
}
