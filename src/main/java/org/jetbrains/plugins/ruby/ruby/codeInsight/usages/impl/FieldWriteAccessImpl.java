/*
 * Describes a write to a field through a reference. It adds the written field element to the usage
 * and reference kept by AbstractReferenceAccess.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.FieldWriteAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;

public class FieldWriteAccessImpl extends AbstractReferenceAccess implements FieldWriteAccess {
  /**
   * This is the field element being written, returned unchanged by getField.
   */
  @NotNull private final RPsiElement myValue;
  
  public FieldWriteAccessImpl(@NotNull RPsiElement usage, @NotNull RPsiElement value, @NotNull RReference reference) {
    super(usage, reference);
    myValue = value;
  }

  @Override
  @NotNull
  public RPsiElement getField() {
    return myValue;
  }


}
