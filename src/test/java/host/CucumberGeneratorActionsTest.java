/*
 * Drives the Cucumber generator actions end to end through ExampleHost, against a copy of the
 * example Rails app in a temporary folder. Each test calls an action with arguments, checks the
 * exit status and the printed output, then inspects the files left on disk. The cases cover
 * success, missing arguments, a missing or broken Rails script, an unknown generator, a pretend
 * run and the install generator, plus the label of the feature dialog's field.
 */
package host;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.ui.LabeledComponent;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.actions.generators.GenerateFeaturePanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CucumberGeneratorActionsTest {
  private static Path railsApp(Path folder) throws IOException {
    Path source = Path.of("example/rails");
    try (Stream<Path> files = Files.walk(source)) {
      for (Path file : (Iterable<Path>)files::iterator) {
        // Resolving the relative path as a string places each walked entry under the temp folder.
        // The walk visits a directory before its contents, so parents exist before files are
        // copied into them.
        Path target = folder.resolve(source.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(target);
        else Files.copy(file, target);
      }
    }
    // The copy is made without COPY_ATTRIBUTES, so the execute bit is set again on bin/rails for
    // the actions that start it.
    folder.resolve("bin/rails").toFile().setExecutable(true);
    return folder;
  }

  /**
   * Runs one action and fails with its whole output as the message when the status differs; the
   * output is returned for further checks.
   */
  private static String action(Path folder, int expectedStatus, String... args) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int status = new ExampleHost(folder, new PrintStream(out, true)).run("action", args);
    assertEquals(expectedStatus, status, out.toString());
    return out.toString();
  }

  @Test
  void generateFeatureRunsTheGeneratorAndOpensWhatItMade(@TempDir Path folder) throws IOException {
    // A feature for post with a title:string field must open the feature file and then its steps
    // file, and the feature text must use the field.
    String out = action(railsApp(folder), 0, "GenerateCucumberFeature", "post", "title:string");
    assertTrue(out.contains("opened: features/manage_posts.feature\nopened: features/step_definitions/post_steps.rb"), out);
    assertTrue(Files.readString(folder.resolve("features/manage_posts.feature")).contains("When I fill in \"title\""));
  }

  @Test
  void generateFeatureWithoutArgumentsShowsTheErrorAndRunsNothing(@TempDir Path folder) throws IOException {
    String out = action(railsApp(folder), 1, "GenerateCucumberFeature");
    assertTrue(out.contains("error: " + RBundle.message("new.generate.feature.error.title") + ": "
                            + RBundle.message("new.generate.common.error.script.arguments.should.be.specified")), out);
    // No features folder shows that the generator never ran when its arguments were missing.
    assertFalse(Files.exists(folder.resolve("features")));
  }

  @Test
  void generatorFailureOrMissingRailsScriptIsReported(@TempDir Path folder) throws IOException {
    // The first call runs on the still empty temp folder, with no Rails app at all, so the
    // missing-script message is expected.
    String out = action(folder, 1, "GenerateCucumberFeature", "post");
    assertTrue(out.contains(RBundle.message("new.generate.common.error.no.rails.script")), out);
    // Then the app is copied into the same folder with an application.rb that raises. The
    // generator starts but fails, and its error text reaches the output without any file being
    // opened.
    Files.writeString(railsApp(folder).resolve("config/application.rb"), "raise 'broken application'\n");
    out = action(folder, 1, "GenerateCucumberFeature", "post");
    assertTrue(out.contains("error: " + RBundle.message("new.generate.feature.error.title")) && out.contains("broken application"), out);
    assertFalse(out.contains("opened:"), out);
  }

  @Test
  void generatorThatReportsNoFileShowsWhatItSaidButAPretendRunIsNoError(@TempDir Path folder) throws IOException {
    // GenerateFeature asks Rails for a generator named feature. The app has none, so the
    // generator's own complaint is shown as the error.
    String out = action(railsApp(folder), 1, "GenerateFeature", "post");
    assertTrue(out.contains("error: " + RBundle.message("new.generate.feature.error.title")) && out.contains("Could not find generator 'feature'"), out);
    // This reuses the app copied just above; with Pretend checked the generator writes nothing,
    // which counts as success and opens nothing.
    out = action(folder, 0, "GenerateCucumberFeature", "post", "title:string", "--check", "Pretend");
    assertFalse(out.contains("error:") || out.contains("opened:"), out);
    assertFalse(Files.exists(folder.resolve("features/manage_posts.feature")));
  }

  @Test
  void configureSupportRunsTheInstallGeneratorWithTheChosenOptions(@TempDir Path folder) throws IOException {
    // With Use RSpec checked, env.rb must require the RSpec expectations next to Capybara, and the
    // install must leave an executable script/cucumber.
    String out = action(railsApp(folder), 0, "ConfigureCucumberSupport.Install", "--check", "Use RSpec");
    assertTrue(out.contains("opened: features/support/env.rb"), out);
    assertTrue(Files.isExecutable(folder.resolve("script/cucumber")));
    String env = Files.readString(folder.resolve("features/support/env.rb"));
    assertTrue(env.contains("rspec/expectations") && env.contains("capybara/cucumber"), env);
  }

  @Test
  void featurePanelLabelsItsFieldWithTheFeatureText(@TempDir Path folder) {
    // Builds the panel on a bare project over the temp folder, then takes the first labelled
    // component and the label inside it.
    JPanel content = new GenerateFeaturePanel(new ProjectImpl(folder)).getContent();
    LabeledComponent<?> arguments = (LabeledComponent<?>)Stream.of(content.getComponents()).filter(c -> c instanceof LabeledComponent).findFirst().orElseThrow();
    JLabel label = (JLabel)Stream.of(arguments.getComponents()).filter(c -> c instanceof JLabel).findFirst().orElseThrow();
    assertEquals(RBundle.message("dialog.generate.feature.label.arguments.text"), label.getText());
  }
}
