// Stand-in for the host platform's PsiInvalidElementAccessException.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(PsiElement element) {
    super("element is not in a file: " + element);
  }
}
