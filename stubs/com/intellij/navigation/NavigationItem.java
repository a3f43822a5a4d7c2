// Stand-in for the host platform's NavigationItem: an element that can be shown and navigated to (navigating opens
// its file in the editor).
package com.intellij.navigation;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface NavigationItem extends Navigatable, PsiElement {
  NavigationItem[] EMPTY_NAVIGATION_ITEM_ARRAY = new NavigationItem[0];

  @Nullable String getName();

  @Nullable ItemPresentation getPresentation();

  @Override
  default void navigate(boolean requestFocus) {
    com.intellij.psi.PsiFile file = getContainingFile();
    if (file != null && file.getVirtualFile() != null) {
      com.intellij.openapi.fileEditor.FileEditorManager.getInstance(getProject()).openFile(file.getVirtualFile(), requestFocus);
    }
  }
}
