/*
 * Static helper that finds the pattern-match node enclosing a given array or hash pattern.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RArrayPatternBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RInMatch;

public final class RInMatchNavigator {
  private RInMatchNavigator() {
  }

  @Contract("null -> null")
  public static @Nullable RInMatch getByPattern(@Nullable RArrayPatternBase pattern) {
    // Searches strictly above the pattern and returns the nearest RInMatch ancestor, or null if
    // there is none or the input is null.
    return PsiTreeUtil.getParentOfType(pattern, RInMatch.class);
  }
}
