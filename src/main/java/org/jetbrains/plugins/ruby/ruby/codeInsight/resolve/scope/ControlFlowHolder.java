package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * An element with a control flow of its own: a file, class, module, method, code block or lambda.
 */
public interface ControlFlowHolder extends PsiElement {
  @NotNull
  RControlFlow getControlFlow();
}
