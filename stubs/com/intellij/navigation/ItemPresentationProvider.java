// Stand-in for the host platform's ItemPresentationProvider: gives the presentation of one kind of element.
package com.intellij.navigation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemPresentationProvider<T extends NavigationItem> {
  @Nullable ItemPresentation getPresentation(@NotNull T item);
}
