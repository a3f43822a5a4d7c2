// The example host: does the IDE's part and no more. It loads plugin.xml through the host stand-in, opens a
// folder as the project, and performs one IDE gesture per command.
package host;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.Timer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ExampleHost {
  private final Project myProject;
  private final PrintStream myOut;

  public ExampleHost(Path folder, PrintStream out) {
    PluginRegistry.getInstance();
    myProject = new ProjectImpl(folder);
    myOut = out;
  }

  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println("usage: ExampleHost PROJECT_DIR COMMAND [ARGS]\ncommands: tree FILE | action ID [ARGS] [--check LABEL] [--show PNG]");
      System.exit(2);
    }
    int status = new ExampleHost(Path.of(args[0]), System.out).run(args[1], Arrays.copyOfRange(args, 2, args.length));
    System.exit(status);
  }

  public int run(String command, String... args) {
    switch (command) {
      case "tree" -> file(args[0]).getViewProvider().getAllFiles().forEach(view -> printTree(view, 0));
      case "action" -> {
        return performAction(args[0], Arrays.copyOfRange(args, 1, args.length));
      }
      default -> {
        myOut.println("unknown command: " + command);
        return 2;
      }
    }
    return 0;
  }

  /**
   * Invokes a registered action on the project as its menu item would (the project folder selected). Its dialog gets
   * the plain ARGS, joined, in its first text field and ticks the check boxes whose label starts with a --check value,
   * then OK is pressed; with --show the dialog is first shown in a window and saved as a screenshot to PNG.
   */
  private int performAction(String id, String... args) {
    AnAction action = PluginRegistry.getInstance().getActions().stream().filter(bean -> id.equals(bean.getAttribute("id")))
      .findFirst().<AnAction>map(bean -> bean.getInstance(null)).orElseThrow(() -> new IllegalArgumentException("no such action: " + id));
    List<String> text = new ArrayList<>();
    List<String> checks = new ArrayList<>();
    String[] screenshot = {null};
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
        case "--check" -> checks.add(args[++i]);
        case "--show" -> screenshot[0] = args[++i];
        default -> text.add(args[i]);
      }
    }
    boolean[] failed = {false};
    Messages.setErrorHandler((title, message) -> {
      failed[0] = true;
      myOut.println("error: " + title + ": " + message);
    });
    DialogWrapper.setShowHandler(dialog -> {
      myOut.println("dialog: " + dialog.getTitle());
      fillFields(dialog.getContentPanel(), String.join(" ", text), checks, new boolean[]{false});
      if (screenshot[0] == null) {
        dialog.clickDefaultButton();
        return;
      }
      Timer timer = new Timer(1500, e -> {
        try {
          Rectangle bounds = dialog.getWindow().getBounds();
          ImageIO.write(new Robot().createScreenCapture(bounds), "png", new File(screenshot[0]));
        }
        catch (Exception ex) {
          myOut.println("no screenshot: " + ex);
        }
        dialog.clickDefaultButton();
        if (dialog.getWindow().isDisplayable()) dialog.doCancelAction();
      });
      timer.setRepeats(false);
      timer.start();
      dialog.showInWindow();
    });
    try {
      Module module = ModuleManager.getInstance(myProject).getModules()[0];
      PsiDirectory directory = PsiManager.getInstance(myProject).findDirectory(myProject.getBaseDir());
      Map<String, Object> data = Map.of(CommonDataKeys.PROJECT, myProject, CommonDataKeys.MODULE, module, CommonDataKeys.PSI_ELEMENT, directory);
      action.actionPerformed(new AnActionEvent(data::get));
    }
    finally {
      DialogWrapper.setShowHandler(null);
      Messages.setErrorHandler(null);
    }
    Path base = Path.of(myProject.getBasePath());
    for (VirtualFile file : FileEditorManager.getInstance(myProject).getOpenFiles()) {
      myOut.println("opened: " + base.relativize(file.toNioPath()));
    }
    return failed[0] ? 1 : 0;
  }

  private static void fillFields(Component component, String text, List<String> checks, boolean[] textFilled) {
    if (component instanceof JCheckBox checkBox) {
      if (checks.stream().anyMatch(label -> checkBox.getText().startsWith(label))) checkBox.setSelected(true);
    }
    else if (component instanceof JTextField field && !textFilled[0]) {
      field.setText(text);
      textFilled[0] = true;
    }
    else if (component instanceof Container container) {
      for (Component child : container.getComponents()) fillFields(child, text, checks, textFilled);
    }
  }

  private PsiFile file(String relativePath) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(myProject.getBasePath()).resolve(relativePath));
    if (file == null) throw new IllegalArgumentException("no such file: " + relativePath);
    return PsiManager.getInstance(myProject).findFile(file);
  }

  private void printTree(PsiElement element, int depth) {
    myOut.println("  ".repeat(depth) + element.getClass().getSimpleName() + " " + element.getNode().getElementType() + " "
                  + element.getTextRange()
                  + (element instanceof PsiErrorElement error ? " " + error.getErrorDescription() : ""));
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      printTree(child, depth + 1);
    }
  }
}
