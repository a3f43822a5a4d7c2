// Stand-in for the host platform's EnumComboBoxModel: the constants of an enum as combo box items.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultComboBoxModel;

public class EnumComboBoxModel<E extends Enum<E>> extends DefaultComboBoxModel<E> {
  public EnumComboBoxModel(@NotNull Class<E> enumClass) {
    super(enumClass.getEnumConstants());
  }
}
