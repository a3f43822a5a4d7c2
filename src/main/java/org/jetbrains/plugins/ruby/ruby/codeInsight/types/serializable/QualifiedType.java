/*
 * Wraps a Ruby type name that is normalized once, in the constructor; getType, toString and
 * getPresentableName all return that same stored string, and the kind reported is always
 * QUALIFIED.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.documentation.RubyCommentsUtilCore;

public class QualifiedType implements SerializableType {
  @NotNull private final String myType;

  QualifiedType(@NotNull String type) {
    // Normalization happens only here, so every reader of myType sees the normalized form.
    myType = RubyCommentsUtilCore.normalizeTypeName(type);
  }

  @Override
  public @NotNull SerializableTypeKind getKind() {
    return SerializableTypeKind.QUALIFIED;
  }

  public @NotNull String getType() {
    return myType;
  }

  @Override
  public String toString() {
    return myType;
  }

  @Override
  public @NotNull String getPresentableName() {
    return toString();
  }
}
