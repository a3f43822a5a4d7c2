/*
 * Common contract of Ruby PSI elements: navigable, with an enclosing container and a language
 * level, either of which may be null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.navigation.NavigationItem;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/**
 * An element of the Ruby PSI.
 */
public interface RPsiElement extends NavigationItem {
  @Nullable
  RContainer getParentContainer();

  @Nullable
  LanguageLevel getLanguageLevel();
}
