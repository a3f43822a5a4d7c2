/*
 * Base for accesses made through a reference: it pairs the usage element, held by AccessImpl, with
 * the reference itself. getFullReference is final, so subclasses add only the target they expose.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ReferenceAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;

@ApiStatus.Internal
public abstract class AbstractReferenceAccess extends AccessImpl implements ReferenceAccess {
  @NotNull
  protected final RReference myReference;

  /**
   * The package-private constructor limits subclasses to this package.
   */
  AbstractReferenceAccess(@NotNull RPsiElement usage, @NotNull RReference reference) {
    super(usage);
    myReference = reference;
  }

  @Override
  @NotNull
  public final RPsiElement getFullReference() {
    return myReference;
  }
}
