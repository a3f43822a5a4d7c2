// Stand-in for the host platform's TextFieldWithBrowseButton: a text field with a "..." button beside it.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

/**
 * A text field in the centre with a plain "..." button to its east; setEnabled switches both.
 */
public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField();
  private final JButton myButton = new JButton("...");

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  @NotNull
  public JTextField getTextField() {
    return myTextField;
  }

  @NotNull
  public JButton getButton() {
    return myButton;
  }

  @NotNull
  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myTextField.setEnabled(enabled);
    myButton.setEnabled(enabled);
  }
}
