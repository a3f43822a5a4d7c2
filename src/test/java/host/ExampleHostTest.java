/*
 * Provides the shared run helper, which builds an example host printing to an in-memory stream,
 * requires exit status 0 and returns the text. It also tests that a file no plugin claims becomes
 * a single plain-text file element.
 */
package host;

import com.intellij.openapi.extensions.PluginRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExampleHostTest {
  static String run(Path folder, String command, String... args) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int status = new ExampleHost(folder, new PrintStream(out, true)).run(command, args);
    assertEquals(0, status, out.toString());
    return out.toString();
  }

  @Test
  void treeOfAFileNoPluginClaimsIsOneTextLeaf(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("notes.txt"), "hello\n");
    String tree = run(folder, "tree", "notes.txt");
    // Running a command has loaded plugin descriptors, so the plain-text result does not come from
    // an empty registry.
    assertFalse(PluginRegistry.getInstance().getLoadedDescriptors().isEmpty());
    assertTrue(tree.startsWith("PsiPlainTextFileImpl PLAIN_TEXT_FILE (0,6)"), tree);
  }
}
