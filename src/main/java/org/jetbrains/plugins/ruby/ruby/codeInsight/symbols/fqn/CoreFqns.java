/*
 * Holds the parsed qualified name of Ruby's core Array class as a shared constant.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

public final class CoreFqns {
  public static final FQN ARRAY = FQN.Builder.fromString("Array");

  private CoreFqns() {
  }
}
