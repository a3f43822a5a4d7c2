package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.psi.PsiElement;

/**
 * A project-local gemset folder (a name starting with a dot).
 */
public interface RbenvLocalGemset extends PsiElement {
}
