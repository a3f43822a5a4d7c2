/*
 * Lists the first declaring occurrence of each field in a holder. It gathers every field below the
 * holder except inside nested field holders, then filters by declaration and by key in source
 * order.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RFieldHolderUtil {
  private RFieldHolderUtil() {
  }

  /**
   * The first assignment of each instance and class variable of the holder, its methods included.
   */
  @NotNull
  public static List<RField> collectFieldDeclarations(@NotNull RPsiElement holder, @Nullable StubElement<?> stub) {
    // Only nested RFieldHolder elements stop the descent; everything else below the holder is
    // searched.
    final List<RField> fields = RHolderUtil.collect(holder, stub, RField.class, RFieldHolder.class::isInstance);
    final Set<String> seen = new HashSet<>();
    // Because of short-circuiting, a field that is not a declaration is removed before it reaches
    // the seen set. Among declarations, a later one with the same prefix plus name fails seen.add
    // and is removed, so the first in source order stays.
    fields.removeIf(field -> !field.isDeclaration() || !seen.add(field.getPrefix() + field.getName()));
    return fields;
  }
}
