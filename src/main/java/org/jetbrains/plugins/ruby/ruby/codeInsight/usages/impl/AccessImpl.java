/*
 * Holds the PSI element where an access occurs, fixed at construction. getElement is final, so
 * subclasses add data but cannot replace it.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.Access;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public class AccessImpl implements Access {
  @NotNull
  private final RPsiElement myElement;

  public AccessImpl(@NotNull RPsiElement element) {
    myElement = element;
  }

  @NotNull
  public final RPsiElement getElement() {
    return myElement;
  }
}
