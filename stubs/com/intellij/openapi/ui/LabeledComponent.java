// Stand-in for the host platform's LabeledComponent: a component with a label beside or above it.
package com.intellij.openapi.ui;

import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * Puts a label above a component in a BorderLayout. setText drops single '&' marks and makes the
 * first marked letter the mnemonic, so "&Name" shows "Name" with N as the mnemonic.
 */
public class LabeledComponent<Comp extends JComponent> extends JPanel implements PanelWithAnchor {
  private final JLabel myLabel = new JLabel();
  private Comp myComponent;
  private JComponent myAnchor;

  public LabeledComponent() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.NORTH);
  }

  @NotNull
  public static <Comp extends JComponent> LabeledComponent<Comp> create(@NotNull Comp component, @NotNull String text) {
    LabeledComponent<Comp> result = new LabeledComponent<>();
    result.setComponent(component);
    result.setText(text);
    return result;
  }

  public void setComponent(@NotNull Comp component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    add(component, BorderLayout.CENTER);
  }

  public Comp getComponent() {
    return myComponent;
  }

  @NotNull
  public JLabel getLabel() {
    return myLabel;
  }

  /** The label's text; a single '&' marks the mnemonic letter after it and is not shown ("&&" shows one '&'). */
  public void setText(String text) {
    if (text == null) {
      myLabel.setText(null);
      return;
    }
    StringBuilder shown = new StringBuilder();
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) {
        c = text.charAt(++i);
        if (c != '&' && mnemonicIndex < 0) mnemonicIndex = shown.length();
      }
      shown.append(c);
    }
    myLabel.setText(shown.toString());
    if (mnemonicIndex >= 0) {
      myLabel.setDisplayedMnemonic(shown.charAt(mnemonicIndex));
      myLabel.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /** Where the label goes: a BorderLayout side such as "West" or "North". */
  public void setLabelLocation(@NotNull String borderConstraint) {
    remove(myLabel);
    add(myLabel, borderConstraint);
  }

  @Nullable
  @Override
  public JComponent getAnchor() {
    return myAnchor;
  }

  @Override
  public void setAnchor(@Nullable JComponent anchor) {
    myAnchor = anchor;
    myLabel.setPreferredSize(anchor == null ? null : new java.awt.Dimension(anchor.getPreferredSize().width, myLabel.getPreferredSize().height));
  }
}
