// Stand-in for the host platform's Pair: an immutable pair of values.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * Equal when both parts are equal, nulls included; printed as <first,second>.
 */
public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  @NotNull
  public static <A, B> Pair<A, B> create(A first, B second) {
    return new Pair<>(first, second);
  }

  @NotNull
  public static <A, B> Pair<A, B> pair(A first, B second) {
    return new Pair<>(first, second);
  }

  public final A getFirst() {
    return first;
  }

  public final B getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair<?, ?> p && Objects.equals(first, p.first) && Objects.equals(second, p.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "<" + first + "," + second + ">";
  }
}
