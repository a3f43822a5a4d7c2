package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The name of a method in its definition, such as `name=`, `[]` or `+`.
 */
public interface RFName extends RPsiElement, PsiNamedElement {
}
