// Stand-in for the host platform's PsiWhiteSpace.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
