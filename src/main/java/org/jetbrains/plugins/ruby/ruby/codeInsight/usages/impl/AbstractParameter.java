package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;

public class AbstractParameter extends AccessImpl {
  /**
   * The argument node that declares the parameter, kept apart from the inherited usage element.
   */
  @NotNull private final RArgument myArgument;
  /**
   * The element whose extent bounds the parameter.
   */
  @NotNull private final RPsiElement myScope;
  
  public AbstractParameter(@NotNull RPsiElement element, @NotNull RArgument argument, @NotNull RPsiElement scope) {
    super(element);
    myArgument = argument;
    myScope = scope;
  }

  @NotNull
  public RArgument getArgument() {
    return myArgument;
  }

  @NotNull
  public RPsiElement getScope() {
    return myScope;
  }
}
