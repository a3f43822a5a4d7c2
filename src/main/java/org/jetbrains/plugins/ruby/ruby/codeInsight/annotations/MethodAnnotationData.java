package org.jetbrains.plugins.ruby.ruby.codeInsight.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * What the annotations of a method (its YARD tags and deprecation marks) tell about it.
 */
public interface MethodAnnotationData {
  @NotNull
  SerializableType getReturnType();

  boolean getRailsDeprecationValue();

  @Nullable
  YARDMethodData getYARDMethodData();
}
