// Stand-in for the host platform's Location: a PSI element something is run from.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Concrete and built straight from an element; the platform's Location is abstract, with
 * PsiLocation implementing it.
 */
public class Location<E extends PsiElement> {
  private final E myElement;

  public Location(@NotNull E element) {
    myElement = element;
  }

  @NotNull
  public E getPsiElement() {
    return myElement;
  }

  @NotNull
  public Project getProject() {
    return myElement.getProject();
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    if (myElement instanceof PsiDirectory directory) return directory.getVirtualFile();
    PsiFile file = myElement.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
