package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;

/**
 * The kinds of serializable types; the order is what stubs store, so constants are only ever added at the end.
 */
public enum SerializableTypeKind {
  FULLY_QUALIFIED, QUALIFIED, UNION, COLLECTION, HASH, PROC, MODULE_OR_CLASS, MODULE, CLASS;

  public int getOrder() {
    return ordinal();
  }

  public static @NotNull SerializableTypeKind valueOf(int order) {
    return values()[order];
  }
}
