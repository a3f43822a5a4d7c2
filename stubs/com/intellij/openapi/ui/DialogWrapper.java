// Stand-in for the host platform's DialogWrapper: a modal dialog with a title, a center panel and OK/Cancel
// buttons (plain Swing). The host may take over showing it (to fill its fields itself), as the platform's test
// dialog hooks do.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.function.Consumer;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private static volatile Consumer<DialogWrapper> ourShowHandler;

  private String myTitle = "";
  private JComponent myCenterPanel;
  private JDialog myWindow;
  private int myExitCode = CANCEL_EXIT_CODE;

  /**
   * Both arguments are ignored here, while the platform uses the project to pick the dialog's
   * parent window.
   */
  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
  }

  /** The host's way to show dialogs; null shows them as windows. */
  public static void setShowHandler(@Nullable Consumer<DialogWrapper> handler) {
    ourShowHandler = handler;
  }

  /**
   * Only builds the center panel, while the platform's init also sets up the buttons and the rest
   * of the dialog.
   */
  protected void init() {
    myCenterPanel = createCenterPanel();
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  @Nullable
  public JComponent getContentPanel() {
    return myCenterPanel;
  }

  @Nullable
  public Window getWindow() {
    return myWindow;
  }

  public void show() {
    Consumer<DialogWrapper> handler = ourShowHandler;
    if (handler != null) {
      handler.accept(this);
    }
    else {
      showInWindow();
    }
  }

  /** Shows the dialog as a modal window; returns when it is closed. */
  public void showInWindow() {
    myWindow = new JDialog((Window)null, myTitle, JDialog.ModalityType.APPLICATION_MODAL);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> doOKAction());
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> doCancelAction());
    buttons.add(ok);
    buttons.add(cancel);
    JPanel root = new JPanel(new BorderLayout());
    root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    if (myCenterPanel != null) root.add(myCenterPanel, BorderLayout.CENTER);
    root.add(buttons, BorderLayout.SOUTH);
    myWindow.setContentPane(root);
    myWindow.getRootPane().setDefaultButton(ok);
    myWindow.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    myWindow.addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing(java.awt.event.WindowEvent e) {
        doCancelAction();
      }
    });
    myWindow.pack();
    myWindow.setLocationRelativeTo(null);
    JComponent focused = getPreferredFocusedComponent();
    if (focused != null) SwingUtilities.invokeLater(focused::requestFocusInWindow);
    myWindow.setVisible(true);
  }

  /** What the OK button does. */
  public void clickDefaultButton() {
    doOKAction();
  }

  /**
   * Closes with OK at once, while the platform closes only while its OK action is enabled.
   */
  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    if (myWindow != null) myWindow.dispose();
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }
}
