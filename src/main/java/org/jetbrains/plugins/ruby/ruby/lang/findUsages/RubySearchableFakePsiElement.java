package org.jetbrains.plugins.ruby.ruby.lang.findUsages;

import com.intellij.psi.PsiElement;

/**
 * A fake element that find usages can search for.
 */
public interface RubySearchableFakePsiElement extends PsiElement {
}
