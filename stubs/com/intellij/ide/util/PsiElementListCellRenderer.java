// Stand-in for the host platform's PsiElementListCellRenderer: shows an element in a list as its text and,
// greyed after it, its container.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import java.awt.Component;

public abstract class PsiElementListCellRenderer<T extends PsiElement> extends DefaultListCellRenderer {
  public abstract String getElementText(T element);

  @Nullable
  protected abstract String getContainerText(T element, String name);

  @Override
  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    String text = String.valueOf(value);
    if (value instanceof PsiElement) {
      T element = (T)value;
      String name = getElementText(element);
      String container = getContainerText(element, name);
      text = container == null ? name : name + " " + container;
    }
    return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
  }
}
