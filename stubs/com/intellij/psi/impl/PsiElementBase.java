// Stand-in for the host platform's PsiElementBase: the base of PSI elements, holding user data.
package com.intellij.psi.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class PsiElementBase extends UserDataHolderBase implements NavigationItem {
  @Nullable
  public String getName() {
    return null;
  }

  @Nullable
  @Override
  public ItemPresentation getPresentation() {
    return null;
  }

  @Override
  public Icon getIcon(int flags) {
    // Returns getElementIcon directly; the platform's version adds icon layers and caches the
    // result.
    return getElementIcon(flags);
  }

  @Nullable
  protected Icon getElementIcon(int flags) {
    return getBaseIcon();
  }

  @Nullable
  protected Icon getBaseIcon() {
    return null;
  }
}
