package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.Map;

/**
 * An element with local variables of its own: a file, class, module, method, code block or lambda.
 */
public interface ScopeHolder extends RPsiElement, ControlFlowHolder {
  @NotNull
  Scope getScope();

  @NotNull
  Map<String, PsiElement> getVariableDeclarations();
}
