// Stand-in for the host platform's PsiDirectory: a folder of the project.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiDirectory extends UserDataHolderBase implements PsiNamedElement {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectory(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // This stub always throws, while IntelliJ's PsiDirectory renames the folder in the virtual
    // file system.
    throw new IncorrectOperationException("directories are not renamed here");
  }

  @Nullable
  @Override
  public PsiDirectory getParent() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @Nullable
  public PsiDirectory getParentDirectory() {
    return getParent();
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public String getText() {
    return "";
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Nullable
  public PsiFile findFile(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || child.isDirectory() ? null : myManager.findFile(child);
  }

  @Nullable
  public PsiDirectory findSubdirectory(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || !child.isDirectory() ? null : myManager.findDirectory(child);
  }

  /** Makes an empty file of that name in this folder on disk. */
  @NotNull
  public PsiFile createFile(@NotNull String name) throws IncorrectOperationException {
    try {
      java.nio.file.Path path = java.nio.file.Files.createFile(myFile.toNioPath().resolve(name));
      VirtualFile file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path);
      PsiFile psiFile = file == null ? null : myManager.findFile(file);
      if (psiFile == null) throw new IncorrectOperationException("cannot open " + path);
      return psiFile;
    }
    catch (java.io.IOException e) {
      throw new IncorrectOperationException(e.getMessage(), e);
    }
  }

  public PsiFile @NotNull [] getFiles() {
    List<PsiFile> files = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiFile file = child.isDirectory() ? null : myManager.findFile(child);
      if (file != null) files.add(file);
    }
    return files.toArray(PsiFile.EMPTY_ARRAY);
  }

  public PsiDirectory @NotNull [] getSubdirectories() {
    List<PsiDirectory> dirs = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (child.isDirectory()) dirs.add(myManager.findDirectory(child));
    }
    return dirs.toArray(new PsiDirectory[0]);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    List<PsiElement> children = new ArrayList<>(List.of(getSubdirectories()));
    children.addAll(List.of(getFiles()));
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectory d && d.myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
