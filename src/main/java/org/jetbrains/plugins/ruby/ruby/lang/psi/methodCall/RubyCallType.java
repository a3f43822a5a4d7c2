package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

import javax.swing.Icon;

/**
 * What a call by a given command means, such as `include` or a step definition, and the data it carries.
 */
public interface RubyCallType<T> {
  @NotNull
  String getCommandName();

  /**
   * Whether a call with this command really is of this type, for example has the arguments the type needs.
   */
  boolean isCompatible(@NotNull RPossibleCall call);

  /**
   * The data of a compatible call of this type.
   */
  @Nullable
  T getCallData(@NotNull RPossibleCall call);

  /**
   * Whether the data is kept in stubs (it needs a storage operator registered for the type).
   */
  boolean isPersistent();

  @Nullable
  default Icon getIcon() {
    return null;
  }

  default boolean canBeArrayIndexing() {
    return false;
  }
}
