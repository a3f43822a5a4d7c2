package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.psi.PsiElement;

/**
 * An option of the list (a name starting with a minus, or global).
 */
public interface RbenvOption extends PsiElement {
}
