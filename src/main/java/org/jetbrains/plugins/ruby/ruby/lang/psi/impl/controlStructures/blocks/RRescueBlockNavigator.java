/*
 * Static lookups from a child element up to the rescue clause that holds it, each succeeding only
 * when the element fills a specific role there.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;

public final class RRescueBlockNavigator {
  private RRescueBlockNavigator() {
  }

  @Nullable
  public static RRescueBlock getByRPsiElement(@NotNull final RPsiElement element) {
    final var parent = element.getParent();
    // Returns the parent only when element is that clause's receiver, such as e in rescue Foo =>
    // e; any other child yields null.
    if (parent instanceof RRescueBlock rescueBlock && rescueBlock.getReceiver() == element) {
      return rescueBlock;
    }
    return null;
  }

  @Nullable
  public static RRescueBlock getByException(@NotNull final PsiElement element) {
    final var parent = element.getParent();
    if (parent instanceof RRescueBlock rescueBlock) {
      // Identity check against getException, so for rescue Foo => e only Foo matches.
      return rescueBlock.getException() == element ? rescueBlock : null;
    }
    return null;
  }
}
