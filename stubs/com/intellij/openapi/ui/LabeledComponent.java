// Stand-in for the host platform's LabeledComponent: a component with a label beside or above it.
package com.intellij.openapi.ui;

import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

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

  public void setText(String text) {
    myLabel.setText(text);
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
