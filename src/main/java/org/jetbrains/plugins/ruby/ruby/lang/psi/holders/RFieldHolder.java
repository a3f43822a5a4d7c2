package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.util.List;

public interface RFieldHolder extends RPsiElement {
  /**
   * The instance and class variables first assigned in this holder or its methods.
   */
  @NotNull
  List<RField> getFieldsDeclarations();
}
