// Stand-in for the host platform's ItemPresentationProviders: the presentation from the provider that
// plugin.xml registers (extension itemPresentationProvider) for a class the element is an instance of.
package com.intellij.navigation;

import com.intellij.openapi.extensions.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemPresentationProviders {
  private ItemPresentationProviders() {
  }

  @Nullable
  public static ItemPresentation getItemPresentation(@NotNull NavigationItem element) {
    for (PluginRegistry.ExtensionBean bean : PluginRegistry.getInstance().getBeans("com.intellij.itemPresentationProvider")) {
      try {
        Class<?> forClass = Class.forName(bean.getAttribute("forClass"), false, ItemPresentationProviders.class.getClassLoader());
        if (forClass.isInstance(element)) return bean.<ItemPresentationProvider<NavigationItem>>getInstance(null).getPresentation(element);
      }
      catch (ClassNotFoundException ignored) {
      }
    }
    return null;
  }
}
