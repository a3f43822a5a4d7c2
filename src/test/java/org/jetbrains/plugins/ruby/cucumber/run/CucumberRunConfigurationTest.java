/*
 * Tests the Cucumber run configuration in two ways. One drives the example host's run, rerun and
 * edit commands on a small generated project. The other works directly on a template configuration
 * built from the configuration type, covering XML persistence, checkConfiguration messages and the
 * test tree switch. The generated feature has one passing scenario and two failing ones, which the
 * run and rerun tests count on. One test starts the host in a separate Java process to give it a
 * different PATH.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import host.ExampleHost;
import org.jdom.Element;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyTestsRunConfigurationParams.TestType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Cucumber run configuration as the example host drives it: run from a context, rerun, edit; XML; checks. */
class CucumberRunConfigurationTest {
  private static final String FEATURE = """
    Feature: Cukes
      Scenario: Good
        Given I have 5 cukes
      Scenario: Bad
        Given I have 3 cukes
        Then I see 4 cukes
      Scenario: Worse
        Given I have 1 cukes
        Then I see 2 cukes
    """;
  /**
   * The Then step raises with the stored count, which gives the failure text saw 3 (RuntimeError)
   * for Bad.
   */
  private static final String STEPS = """
    Given(/^I have (\\d+) cukes$/) { |n| @n = n.to_i }
    Then(/^I see (\\d+) cukes$/) { |n| raise "saw #{@n}" unless @n == n.to_i }
    """;

  /**
   * Creates features/step_definitions before writing into it. Returns the real path so that paths
   * built from it for the assertions are free of symbolic links.
   */
  static Path project(Path folder) throws Exception {
    Files.createDirectories(folder.resolve("features/step_definitions"));
    Files.writeString(folder.resolve("features/cukes.feature"), FEATURE);
    Files.writeString(folder.resolve("features/step_definitions/cukes_steps.rb"), STEPS);
    return folder.toRealPath();
  }

  /**
   * Same contract as ExampleHostTest.run: exit status 0 is required, with the output as the
   * failure message.
   */
  static String host(Path folder, String command, String... args) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int status = new ExampleHost(folder, new PrintStream(out, true)).run(command, args);
    assertEquals(0, status, out.toString());
    return out.toString();
  }

  @Test
  void runOfAFeatureFileBuildsTheCucumberCommandLineAndFillsTheTestTree(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    String out = host(folder, "run", "features/cukes.feature");
    assertTrue(out.contains("configuration: cukes.feature (Cucumber)"), out);
    // Checks the whole tail of the command line: the absolute feature path, the Teamcity
    // formatter, then the default options ending in -r features.
    assertTrue(out.contains(" -EUTF-8 ") && out.contains("cucumber " + folder + "/features/cukes.feature --format Teamcity::Cucumber::Formatter"
                                                         + " --expand --verbose --color -r features\n"), out);
    assertTrue(out.contains("env: CUCUMBER_FORMAT=Teamcity::Cucumber::Formatter"), out);
    // Each scenario node carries a file URL with the line of its Scenario keyword.
    assertTrue(out.contains("    Scenario: Good [passed] file://" + folder + "/features/cukes.feature:2"), out);
    assertTrue(out.contains("    Scenario: Bad [failed] file://" + folder + "/features/cukes.feature:4"), out);
    assertTrue(out.contains("      Then I see 4 cukes [failed: saw 3 (RuntimeError)]"), out);
  }

  @Test
  void runOfAScenarioLineFiltersByItsName(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    String out = host(folder, "run", "features/cukes.feature:4");
    assertTrue(out.contains("configuration: Scenario: Bad (Cucumber)"), out);
    // A line inside the file selects the scenario there and filters by its name as an anchored
    // regular expression.
    assertTrue(out.contains("--expand --name ^Bad$ --verbose"), out);
    assertTrue(out.contains("Scenario: Bad [failed]") && !out.contains("Scenario: Good"), out);
  }

  @Test
  void rerunRunsOnlyTheFailedScenariosOneArgumentEach(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    // Each host call builds a new ExampleHost, so the failures of this run reach rerun through
    // something other than that instance.
    host(folder, "run", "features/cukes.feature");
    String out = host(folder, "rerun");
    String feature = folder + "/features/cukes.feature";
    assertTrue(out.contains("cucumber " + feature + ":4 " + feature + ":7 --format"), out);
    assertTrue(out.contains("Scenario: Bad [failed]") && out.contains("Scenario: Worse [failed]"), out);
    assertFalse(out.contains("Scenario: Good"), out);
  }

  @Test
  void aFailingBeforeHookFailsItsScenarioAndRerunRunsIt(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    Files.writeString(Files.createDirectories(folder.resolve("features/support")).resolve("hooks.rb"), "Before('@broken') { raise 'hook exploded' }\n");
    Files.writeString(folder.resolve("features/hook.feature"), "Feature: Hook\n  @broken\n  Scenario: Good\n    Given I have 5 cukes\n");
    String out = host(folder, "run", "features/hook.feature");
    assertTrue(out.contains("Scenario: Good [failed]") && out.contains("Before hook [failed: hook exploded (RuntimeError)]"), out);
    out = host(folder, "rerun");
    assertTrue(out.contains("cucumber " + folder + "/features/hook.feature:3 --format"), out);
  }

  @Test
  void editShowsTheConfigurationAndAppliesChangedValuesBack(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    // Each extra argument is a label=value pair. The printed configuration shows the changed
    // values next to defaults such as the runner options.
    String out = host(folder, "edit", "features/cukes.feature", "Tags filter=@smoke", "Show backtrace=true", "Use preload server=DRb");
    assertTrue(out.contains("TAGS_FILTER=\"@smoke\"") && out.contains("BACKTRACE=\"true\"") && out.contains("PRELOAD_SERVER=\"DRb\""), out);
    assertTrue(out.contains("RUNNER_OPTIONS=\"--color -r features\"") && out.contains("<file path=\"" + folder + "/features/cukes.feature\""), out);
  }

  @Test
  void editChecksWhatItApplied(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Switching to a folder run on a folder that does not exist makes edit return 1 and print the
    // check's message.
    assertEquals(1, new ExampleHost(folder, new PrintStream(out, true)).run("edit", "features/cukes.feature", "Run=ALL_IN_FOLDER", "Features folder=" + folder + "/nope"));
    assertTrue(out.toString().contains("invalid: " + RBundle.message("cucumber.run.configuration.test.folder.not.exists")), out.toString());
  }

  @Test
  void runReportsAMissingCucumberGemInTheSdk(@TempDir Path dir) throws Exception {
    // The project sits in its own subfolder so the bin folder beside it is not part of it.
    Path folder = project(dir.resolve("project"));
    Path bin = Files.createDirectories(dir.resolve("bin"));
    // The fake ruby preloads this script, which drops the cucumber gem from the gem list Ruby
    // sees.
    Files.writeString(bin.resolve("no_cucumber.rb"), "Gem::Specification.all = Gem::Specification.reject { |s| s.name == 'cucumber' }\n");
    // A shell script named ruby that runs /usr/bin/ruby with the script above required and all
    // arguments passed on.
    Path ruby = Files.writeString(bin.resolve("ruby"), "#!/bin/sh\nexec /usr/bin/ruby -r" + bin.resolve("no_cucumber.rb") + " \"$@\"\n");
    assertTrue(ruby.toFile().setExecutable(true));
    // The SDK is the ruby first on PATH, asked once a process, so the host runs in its own process here.
    ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                                                "-cp", System.getProperty("java.class.path"), "host.ExampleHost",
                                                folder.toString(), "run", "features/cukes.feature").redirectErrorStream(true);
    // Putting bin first makes the fake ruby the first ruby on PATH.
    builder.environment().put("PATH", bin + java.io.File.pathSeparator + System.getenv("PATH"));
    Process process = builder.start();
    String out = new String(process.getInputStream().readAllBytes());
    // The child's output, with standard error merged into it, is read fully before waiting, and
    // its exit status must be 1.
    assertEquals(1, process.waitFor(), out);
    assertTrue(out.contains("invalid: " + RBundle.message("cucumber.run.configuration.test.no.gem.in.sdk", "ruby")), out);
  }

  private static CucumberRunConfiguration template(Path folder) {
    // Called for its effect before the project is built; the registry it returns is not used.
    PluginRegistry.getInstance();
    ProjectImpl project = new ProjectImpl(folder);
    // The configuration type is looked up by class and its first factory makes the template; the
    // module is then set to the project's first module.
    CucumberRunConfiguration configuration = (CucumberRunConfiguration)ConfigurationTypeUtil.findConfigurationType(CucumberRunConfigurationType.class)
      .getConfigurationFactories()[0].createTemplateConfiguration(project);
    configuration.setModule(ModuleManager.getInstance(project).getModules()[0]);
    return configuration;
  }

  @Test
  void settingsWrittenToXmlAreReadBack(@TempDir Path dir) throws Exception {
    Path folder = project(dir);
    CucumberRunConfiguration configuration = template(folder);
    // Sets many fields before writing them into one element, including a two-line script path, a
    // list of scripts, a preload server and environment variables.
    configuration.setName("all");
    configuration.setTestType(TestType.TEST_SCRIPT);
    configuration.setTestsFolderPath(folder + "/features");
    configuration.setTestScriptPath(folder + "/features/cukes.feature:4\n" + folder + "/features/cukes.feature:7");
    configuration.setTestScriptsPaths(List.of("a.feature", "b.feature"));
    configuration.setTestFileMask("**/*.feature");
    configuration.setRunnerGemVersion("2.4.0");
    configuration.setFeatureElementNameFilter("^Bad$");
    configuration.setTagsFilter("@smoke");
    configuration.setRunnerOptions("--color");
    configuration.setBacktraceEnabled(true);
    configuration.setVerboseEnabled(false);
    configuration.setPreloadServer(PreLoadUtil.PreLoadServer.DRb);
    configuration.setShouldUseCustomCucumberRunner(true);
    configuration.setCustomCucumberRunnerPath("/usr/bin/cucumber");
    configuration.setWorkingDirectory(folder.toString());
    configuration.setRubyArgs("-w");
    configuration.setEnvs(Map.of("A", "1"));
    Element element = new Element("configuration");
    // A fresh template reads the element back and writes it out again. Equal XML strings show
    // nothing was lost, and the getters check a few values in their typed form.
    configuration.writeExternal(element);

    CucumberRunConfiguration read = template(folder);
    read.readExternal(element);
    Element again = new Element("configuration");
    read.writeExternal(again);
    assertEquals(new org.jdom.output.XMLOutputter().outputString(element), new org.jdom.output.XMLOutputter().outputString(again));
    assertEquals(configuration.getTestScriptPath(), read.getTestScriptPath());
    assertEquals(List.of("a.feature", "b.feature"), read.getTestScriptsPaths());
    assertEquals(PreLoadUtil.PreLoadServer.DRb, read.getPreloadServer());
    assertTrue(read.shouldUseCustomCucumberRunner() && read.isBacktraceEnabled() && !read.isVerboseEnabled());
    assertEquals(Map.of("A", "1"), read.getEnvs());
  }

  @Test
  void checksReportAMissingFolderScriptAndRunner(@TempDir Path dir) throws Exception {
    // The cases run in sequence on one configuration. Each changes a setting and expects its own
    // message from checkConfiguration.
    Path folder = project(dir);
    CucumberRunConfiguration configuration = template(folder);
    configuration.setTestType(TestType.ALL_IN_FOLDER);
    configuration.setTestsFolderPath(folder + "/nothing");
    assertEquals(RBundle.message("cucumber.run.configuration.test.folder.not.exists"),
                 assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration).getMessage());
    configuration.setTestsFolderPath("");
    assertEquals(RBundle.message("cucumber.run.configuration.test.folder.not.specified"),
                 assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration).getMessage());

    configuration.setTestType(TestType.CUSTOM_SET_OF_FILES);
    // Only the second path is missing, and the message names it.
    configuration.setTestScriptsPaths(List.of(folder + "/features/cukes.feature", folder + "/features/gone.feature"));
    assertEquals(RBundle.message("cucumber.run.configuration.test.script.not.exists", folder + "/features/gone.feature"),
                 assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration).getMessage());

    configuration.setTestType(TestType.TEST_SCRIPT);
    // Lines of a test script path are separated by newlines and may end in :line. The message
    // names gone.feature without its :2.
    configuration.setTestScriptPath(folder + "/features/cukes.feature:4\n" + folder + "/features/gone.feature:2");
    assertEquals(RBundle.message("cucumber.run.configuration.test.script.not.exists", folder + "/features/gone.feature"),
                 assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration).getMessage());

    configuration.setTestScriptPath(folder + "/features/cukes.feature:4");
    configuration.setShouldUseCustomCucumberRunner(true);
    configuration.setCustomCucumberRunnerPath(folder + "/bin/cucumber");
    assertEquals(RBundle.message("cucumber.run.configuration.test.custom.runner.not.exists"),
                 assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration).getMessage());
    configuration.setShouldUseCustomCucumberRunner(false);
    // With the custom runner off and an existing script, the check passes without an exception.
    configuration.checkConfiguration();
  }

  @Test
  void ownFormatOptionTurnsTheTestTreeOff(@TempDir Path dir) throws Exception {
    CucumberRunConfiguration configuration = template(project(dir));
    // A format option of the user's own turns the GUI test runner off, and then no test console
    // properties are created.
    configuration.setRunnerOptions("-f pretty");
    assertFalse(configuration.isGUIRunnerEnabled());
    assertEquals(null, configuration.createTestConsoleProperties(() -> "Run"));
  }
}
