// Stand-in for the host platform's ElementManipulators: the manipulator that plugin.xml registers
// (extension lang.elementManipulator) for a class the element is an instance of.
package com.intellij.psi;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ElementManipulators {
  private ElementManipulators() {
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(@NotNull T element) {
    for (PluginRegistry.ExtensionBean bean : PluginRegistry.getInstance().getBeans("com.intellij.lang.elementManipulator")) {
      try {
        Class<?> forClass = Class.forName(bean.getAttribute("forClass"), false, ElementManipulators.class.getClassLoader());
        // Takes the first matching bean in registration order, unlike the platform, which picks
        // the one for the element's nearest class.
        if (forClass.isInstance(element)) return bean.getInstance(null);
      }
      catch (ClassNotFoundException ignored) {
      }
    }
    return null;
  }

  public static <T extends PsiElement> T handleContentChange(@NotNull T element, String text) throws IncorrectOperationException {
    ElementManipulator<T> manipulator = getManipulator(element);
    if (manipulator == null) throw new IncorrectOperationException("no manipulator for " + element);
    return manipulator.handleContentChange(element, manipulator.getRangeInElement(element), text);
  }
}
