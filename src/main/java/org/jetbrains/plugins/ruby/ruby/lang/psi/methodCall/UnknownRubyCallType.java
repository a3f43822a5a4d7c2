/*
 * Singleton fallback call type that accepts every call and yields null data that is not persisted;
 * the registry returns it when no registered type fits.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

/**
 * The type of every call no registered type claims; it carries no data.
 */
public final class UnknownRubyCallType implements RubyCallType<Object> {
  /**
   * The private constructor keeps this the only instance, so identity checks such as the one in
   * Data.getData work.
   */
  public static final RubyCallType<?> INSTANCE = new UnknownRubyCallType();

  private UnknownRubyCallType() {
  }

  @Override
  public @NotNull String getCommandName() {
    return "";
  }

  @Override
  public boolean isCompatible(@NotNull RPossibleCall call) {
    return true;
  }

  @Override
  public Object getCallData(@NotNull RPossibleCall call) {
    return null;
  }

  @Override
  public boolean isPersistent() {
    return false;
  }

  @Override
  public String toString() {
    return "UnknownRubyCallType";
  }
}
