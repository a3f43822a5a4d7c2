package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

/**
 * A parameter of a method, block or lambda.
 */
public interface RArgument extends RPsiElement {
  @NotNull
  String getName();

  @NotNull
  ArgumentInfo getArgumentInfo(boolean includeDefaultValue);

  @Nullable
  RIdentifier getIdentifier();

  @NotNull
  ArgumentInfo.Type getType();

  /**
   * The default value; only parameters with one (see {@link ArgumentInfo.Type#isOptional()}) may be asked.
   */
  @Nullable
  RPsiElement getValue();
}
