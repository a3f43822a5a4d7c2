/*
 * Collects the descendants of one class from a holder, through either its stub tree or its PSI
 * tree. collect picks the source: the stub when one is given, else the PSI children. Both walks
 * add matching elements in pre-order and use a skip predicate to stop descent below chosen
 * elements. The constant, field, global and structure helpers all build on collect.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class RHolderUtil {
  private RHolderUtil() {
  }

  /**
   * The methods defined in the holder, not in the containers inside it.
   */
  @NotNull
  public static List<RMethod> collectMethodDeclarations(@NotNull RPsiElement holder, @Nullable StubElement<?> stub) {
    // Nested containers stop the descent, so methods of an inner class are left out.
    return collect(holder, stub, RMethod.class, RContainer.class::isInstance);
  }

  /**
   * The elements of the class in the holder's subtree, in source order; read from the stub when there is one.
   * The elements `skip` accepts are not entered.
   */
  @NotNull
  static <T> List<T> collect(@NotNull PsiElement holder, @Nullable StubElement<?> stub, @NotNull Class<T> aClass,
                             @NotNull Predicate<? super PsiElement> skip) {
    final List<T> result = new ArrayList<>();
    // A stub is used when present, so the file does not need to be parsed.
    if (stub != null) {
      collectFromStub(stub, aClass, skip, result);
    }
    else {
      collectFromPsi(holder, aClass, skip, result);
    }
    return result;
  }

  private static <T> void collectFromStub(@NotNull StubElement<?> stub, @NotNull Class<T> aClass,
                                          @NotNull Predicate<? super PsiElement> skip, @NotNull List<T> result) {
    for (StubElement<?> child : stub.getChildrenStubs()) {
      final PsiElement psi = child.getPsi();
      // An element is tested and added before its children, giving source order. A skipped element
      // is still added if it matches; only its children are left out.
      if (aClass.isInstance(psi)) result.add(aClass.cast(psi));
      if (!skip.test(psi)) collectFromStub(child, aClass, skip, result);
    }
  }

  private static <T> void collectFromPsi(@NotNull PsiElement element, @NotNull Class<T> aClass,
                                         @NotNull Predicate<? super PsiElement> skip, @NotNull List<T> result) {
    // The holder itself is never tested, only its descendants.
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      if (!skip.test(child)) collectFromPsi(child, aClass, skip, result);
    }
  }
}
