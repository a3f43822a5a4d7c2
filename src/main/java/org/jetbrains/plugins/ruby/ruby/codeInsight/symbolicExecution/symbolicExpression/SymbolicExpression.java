package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

/**
 * A value computed by symbolic execution of Ruby code.
 */
public interface SymbolicExpression {
}
