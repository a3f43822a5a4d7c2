package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A qualified name: its parts, joined by "::" in the full path ("." before a method). Nesting markers such as {@code $$SINGLETON$$}
 * are parts of their own.
 */
public final class FQN {
  public static final FQN INVALID = new FQN(List.of(), false);

  private final List<String> myParts;
  private final boolean myAbsolute;

  private FQN(@NotNull List<String> parts, boolean absolute) {
    myParts = List.copyOf(parts);
    myAbsolute = absolute;
  }

  public @NotNull List<String> asList() {
    return myParts;
  }

  /**
   * The parts joined by "::", except that a method name (a part that is neither a constant nor a nesting marker)
   * follows its owner after ".", e.g. {@code A::B.foo}.
   */
  public @NotNull String getFullPath() {
    final StringBuilder result = new StringBuilder();
    for (String part : myParts) {
      if (!result.isEmpty()) result.append(isMethodName(part) ? "." : "::");
      result.append(part);
    }
    return result.toString();
  }

  private static boolean isMethodName(@NotNull String part) {
    final char first = part.charAt(0);
    return !Character.isUpperCase(first) && first != '$';
  }

  public @NotNull String getShortName() {
    return myParts.isEmpty() ? "" : myParts.get(myParts.size() - 1);
  }

  /**
   * The name without its last part; INVALID when nothing is left.
   */
  public @NotNull FQN getCallerFQN() {
    return myParts.size() <= 1 ? INVALID : new FQN(myParts.subList(0, myParts.size() - 1), myAbsolute);
  }

  public static boolean same(@Nullable FQN fqn, @Nullable String fullPath) {
    return fqn != null && fqn.getFullPath().equals(fullPath);
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof FQN fqn && myParts.equals(fqn.myParts);
  }

  @Override
  public int hashCode() {
    return myParts.hashCode();
  }

  @Override
  public String toString() {
    return getFullPath();
  }

  public static final class Builder {
    private Builder() {
    }

    public static @NotNull FQN create(@NotNull List<String> parts, boolean absolute) {
      return parts.isEmpty() ? INVALID : new FQN(parts, absolute);
    }

    /**
     * Splits a path such as {@code ::A::B} at "::"; a leading "::" makes the name absolute.
     */
    public static @NotNull FQN fromString(@NotNull String fullPath) {
      final boolean absolute = fullPath.startsWith("::");
      final List<String> parts = new ArrayList<>();
      for (String part : fullPath.split("::")) {
        if (!part.isEmpty()) parts.add(part);
      }
      return create(parts, absolute);
    }

    /**
     * Appends {@code child} to {@code parent}; an absolute child stands on its own.
     */
    public static @NotNull FQN concat(@NotNull FQN parent, @NotNull FQN child) {
      if (child.myAbsolute || parent == INVALID) return child;
      if (child == INVALID) return parent;
      final List<String> parts = new ArrayList<>(parent.myParts);
      parts.addAll(child.myParts);
      return new FQN(parts, parent.myAbsolute);
    }

    public static @NotNull FQN concat(@NotNull FQN parent, @NotNull String name) {
      return concat(parent, fromString(name));
    }
  }
}
