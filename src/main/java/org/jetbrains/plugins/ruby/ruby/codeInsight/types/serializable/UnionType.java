/*
 * Holds the member types of a union and renders them joined by " | ", as in "TrueClass |
 * FalseClass". The collection passed in is stored without copying, so later changes to it show
 * through.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import java.util.Collection;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;

public class UnionType implements SerializableType {
  @NotNull private final Collection<SerializableType> myTypes;

  UnionType(@NotNull Collection<SerializableType> types) {
    myTypes = types;
  }

  public @NotNull Collection<SerializableType> getTypes() {
    return myTypes;
  }

  @Override
  public @NotNull SerializableTypeKind getKind() {
    return SerializableTypeKind.UNION;
  }

  @Override
  public String toString() {
    return StreamEx.of(myTypes).joining(" | ");
  }

  @Override
  public @NotNull String getPresentableName() {
    // Unlike toString, each member is rendered by its presentable name.
    return StreamEx.of(myTypes).map(SerializableType::getPresentableName).joining(" | ");
  }
}
