package host;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static host.ExampleHostTest.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GemsetsAndTemplatesTest {
  @Test
  void gemsetsFileHasGemsetsLocalGemsetsAndOptionsAndAnErrorForABadToken(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve(".rbenv-gemsets"), "rails5 .gems -global global $x\n");
    String tree = run(folder, "tree", ".rbenv-gemsets");
    assertTrue(tree.startsWith("RbenvGemsetsFileImpl rbenv-gemsets (0,31)"), tree);
    assertTrue(tree.contains("  RbenvGemsetImpl GEMSET (0,6)\n"), tree);
    assertTrue(tree.contains("  RbenvLocalGemsetImpl LOCAL_GEMSET (7,12)\n"), tree);
    assertTrue(tree.contains("  RbenvOptionImpl OPTION (13,20)\n"), tree);
    assertTrue(tree.contains("  RbenvOptionImpl OPTION (21,27)\n"), tree);
    assertTrue(tree.contains("  PsiErrorElementImpl ERROR_ELEMENT (28,28) Unexpected token\n  LeafPsiElement BAD_CHARACTER (28,29)\n"), tree);
  }
}
