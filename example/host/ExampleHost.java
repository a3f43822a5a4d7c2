// The example host: does the IDE's part and no more. It loads plugin.xml through the host stand-in, opens a
// folder as the project, and performs one IDE gesture per command.
package host;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;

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
      System.err.println("usage: ExampleHost PROJECT_DIR COMMAND [ARGS]\ncommands: tree FILE");
      System.exit(2);
    }
    int status = new ExampleHost(Path.of(args[0]), System.out).run(args[1], Arrays.copyOfRange(args, 2, args.length));
    System.exit(status);
  }

  public int run(String command, String... args) {
    switch (command) {
      case "tree" -> file(args[0]).getViewProvider().getAllFiles().forEach(view -> printTree(view, 0));
      default -> {
        myOut.println("unknown command: " + command);
        return 2;
      }
    }
    return 0;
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
