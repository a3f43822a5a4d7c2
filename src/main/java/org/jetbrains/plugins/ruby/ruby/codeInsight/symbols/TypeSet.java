/*
 * Fixed set of symbol kinds, built once from the varargs into an EnumSet; duplicates collapse and
 * no arguments give an empty set.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols;

import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;
import java.util.List;

public final class TypeSet {
  private final EnumSet<Type> myTypes = EnumSet.noneOf(Type.class);

  public TypeSet(Type @NotNull ... types) {
    myTypes.addAll(List.of(types));
  }

  public boolean contains(@NotNull Type type) {
    return myTypes.contains(type);
  }
}
