/*
 * Describes an access to a constant through a reference. The constant element is stored untyped
 * and narrowed to RConstant only when it is read.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ConstantAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public class ConstantAccessImpl extends AbstractReferenceAccess implements ConstantAccess {
  private final RPsiElement myValue;

  public ConstantAccessImpl(@NotNull RPsiElement usage, @NotNull RPsiElement value, @NotNull RReference reference) {
    super(usage, reference);
    myValue = value;
  }

  @Override
  @NotNull
  public RConstant getConstant() {
    // The cast is not checked at construction, so a value that is not an RConstant fails here with
    // a ClassCastException.
    return (RConstant)myValue;
  }
}
