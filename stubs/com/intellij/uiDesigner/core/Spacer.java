// Stand-in for the host platform's Spacer: empty room in a form.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;

public class Spacer extends JComponent {
}
