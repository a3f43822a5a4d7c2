/*
 * Generic view of a proc type: an optional self binding, its parameter types and its return type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface ProcType<T> {
  @Nullable
  T getSelfBindType();

  List<T> getParameterTypes();

  T getReturnType();
}
