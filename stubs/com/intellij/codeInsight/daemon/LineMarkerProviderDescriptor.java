// Stand-in for the host platform's LineMarkerProviderDescriptor: a line marker provider with a name and icon.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
  @Nullable
  public abstract String getName();

  @Nullable
  public Icon getIcon() {
    return null;
  }
}
