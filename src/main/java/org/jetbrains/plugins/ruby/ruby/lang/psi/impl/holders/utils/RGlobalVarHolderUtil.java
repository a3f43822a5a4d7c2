/*
 * Lists the first assignment of each global variable in a holder. Because the skip predicate never
 * stops the descent, the whole subtree is searched, nested classes and methods included.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RGlobalVarHolderUtil {
  private RGlobalVarHolderUtil() {
  }

  /**
   * The first assignment of each global variable anywhere in the holder.
   */
  @NotNull
  public static List<RGlobalVariable> collectGlobalVarDeclarations(@NotNull RPsiElement holder, @Nullable StubElement<?> stub) {
    // The predicate always returns false, so every element is entered.
    final List<RGlobalVariable> variables = RHolderUtil.collect(holder, stub, RGlobalVariable.class, element -> false);
    final Set<String> seen = new HashSet<>();
    // Names keep their `$`, so "$a" is the key. A second `$a = 2` after `$a = 1` is dropped; reads
    // never count.
    variables.removeIf(variable -> !variable.isDeclaration() || !seen.add(variable.getName()));
    return variables;
  }
}
