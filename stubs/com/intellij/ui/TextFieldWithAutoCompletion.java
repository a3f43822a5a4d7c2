// Stand-in for the host platform's TextFieldWithAutoCompletion: a text field offering completion variants
// (plain text field here).
package com.intellij.ui;

import javax.swing.JTextField;

public class TextFieldWithAutoCompletion<T> extends JTextField {
}
