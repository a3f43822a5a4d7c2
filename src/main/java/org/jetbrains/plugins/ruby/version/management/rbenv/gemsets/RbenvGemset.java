package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.psi.PsiElement;

/**
 * A gemset named in the list.
 */
public interface RbenvGemset extends PsiElement {
}
