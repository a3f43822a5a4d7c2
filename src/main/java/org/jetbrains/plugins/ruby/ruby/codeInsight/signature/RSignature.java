/*
 * Holds a typed signature as a fixed list of named parameter types plus a return type; toString
 * gives a form like [name: type, ...] -> type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.signature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

import java.util.List;

/**
 * Parameter types and return type of a method or proc.
 */
public class RSignature {
  private final List<TypedArgument> myParameterTypes;
  private final SerializableType myReturnType;

  public RSignature(@NotNull List<TypedArgument> parameterTypes, @NotNull SerializableType returnType) {
    // List.copyOf keeps the list immutable, so getParameterTypes can hand out the field itself; a
    // null entry throws here.
    myParameterTypes = List.copyOf(parameterTypes);
    myReturnType = returnType;
  }

  public @NotNull List<TypedArgument> getParameterTypes() {
    return myParameterTypes;
  }

  public @NotNull SerializableType getReturnType() {
    return myReturnType;
  }

  @Override
  public String toString() {
    return myParameterTypes + " -> " + myReturnType;
  }

  /**
   * A parameter name paired with its type, read through public final fields.
   */
  public static class TypedArgument {
    public final String name;
    public final SerializableType type;

    public TypedArgument(@NotNull String name, @NotNull SerializableType type) {
      this.name = name;
      this.type = type;
    }

    @Override
    public String toString() {
      return name + ": " + type;
    }
  }
}
