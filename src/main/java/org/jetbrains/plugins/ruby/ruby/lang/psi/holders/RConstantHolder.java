package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.List;

public interface RConstantHolder extends RPsiElement {
  /**
   * The constants assigned in this holder, not in nested ones.
   */
  @NotNull
  List<RConstant> getConstantDeclarations();
}
