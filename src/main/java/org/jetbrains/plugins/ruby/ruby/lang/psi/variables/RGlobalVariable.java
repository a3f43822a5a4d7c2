package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.psi.PsiNamedElement;

/**
 * `$name`.
 */
public interface RGlobalVariable extends RVariable, PsiNamedElement {
}
