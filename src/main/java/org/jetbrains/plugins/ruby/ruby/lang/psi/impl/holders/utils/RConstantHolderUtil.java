/*
 * Lists the constant assignments made directly in a holder. Elements are gathered through
 * RHolderUtil without entering nested containers, and then filtered down to declarations.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.List;

public final class RConstantHolderUtil {
  private RConstantHolderUtil() {
  }

  /**
   * The constants assigned in the holder (`A = 1`), not in the containers inside it.
   */
  @NotNull
  public static List<RConstant> collectConstantDeclarations(@NotNull RPsiElement holder, @Nullable StubElement<?> stub) {
    // A nested container such as a class is not entered, so `B = 1` inside `class C` is not listed
    // for the outer holder.
    final List<RConstant> constants = RHolderUtil.collect(holder, stub, RConstant.class, RContainer.class::isInstance);
    // Drops constants that are only read, as `A` in `puts A`.
    constants.removeIf(constant -> !constant.isDeclaration());
    return constants;
  }
}
