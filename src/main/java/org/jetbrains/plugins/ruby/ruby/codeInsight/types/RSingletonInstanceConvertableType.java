package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type that has both an instance form and a singleton (class object) form.
 */
public interface RSingletonInstanceConvertableType extends RType {
  @NotNull
  RType convertToNotSingletonType();

  @Nullable
  RType convertToSingletonTypeIfPossible();
}
