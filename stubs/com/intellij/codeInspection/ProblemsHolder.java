// Stand-in for the host platform's ProblemsHolder: collects the problems an inspection finds in a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  public ProblemsHolder(@NotNull PsiFile file) {
    myFile = file;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  /**
   * Takes no quick fixes and records only the element and text, read back through toString; the
   * platform's descriptor also carries a highlight type.
   */
  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate) {
    myResults.add(new ProblemDescriptor() {
      @Override
      public PsiElement getPsiElement() {
        return element;
      }

      @Override
      public PsiElement getStartElement() {
        return element;
      }

      @Override
      public PsiElement getEndElement() {
        return element;
      }

      @Override
      public String toString() {
        return descriptionTemplate;
      }
    });
  }

  @NotNull
  public List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
