package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

/**
 * A call (such as a yield) met during symbolic execution.
 */
public interface SymbolicCall {
}
