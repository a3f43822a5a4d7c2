/*
 * Runs cucumber on a two-scenario feature in a temporary folder and checks the test tree the
 * console builds from the run's output. The environment must get its RUBYLIB from
 * RakeRunConfigurationUtil before the process handler is made. The tree is read only after the
 * console is attached to that process.
 */
package org.jetbrains.plugins.ruby.tasks.rake.runConfigurations;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The plug-in's cucumber formatter, put on the load path for a run, reports features, scenarios and steps. */
class CucumberFormatterTest {
  @Test
  void reportsEachScenarioWithItsLocationAndResult(@TempDir Path folder) throws Exception {
    Files.createDirectories(folder.resolve("features/step_definitions"));
    // Scenario Good passes with its one step; in Bad, Given stores 3 and Then expects 4, so its
    // second step raises. Bad starts on the fourth line of the file.
    Files.writeString(folder.resolve("features/cukes.feature"),
                      "Feature: Cukes\n  Scenario: Good\n    Given I have 5 cukes\n  Scenario: Bad\n    Given I have 3 cukes\n    Then I see 4 cukes\n");
    Files.writeString(folder.resolve("features/step_definitions/cukes_steps.rb"),
                      "Given(/^I have (\\d+) cukes$/) { |n| @n = n.to_i }\nThen(/^I see (\\d+) cukes$/) { |n| raise \"saw #{@n}\" unless @n == n.to_i }\n");
    // Runs the cucumber script with ruby from the temp folder; -r features loads the step
    // definitions, and the Teamcity formatter class must come from the reporters on RUBYLIB.
    GeneralCommandLine commandLine = new GeneralCommandLine("ruby", "/usr/bin/cucumber", "features/cukes.feature",
                                                            "--format", "Teamcity::Cucumber::Formatter", "--expand", "-r", "features");
    commandLine.setWorkDirectory(folder.toString());
    // Only the Cucumber framework is asked for; the assertion prints the whole environment if the
    // reporters path is missing.
    RakeRunConfigurationUtil.configureTestFrameworksSupport(commandLine.getEnvironment(), null, null, List.of(SupportedTestFramework.CUCUMBER));
    assertTrue(commandLine.getEnvironment().get("RUBYLIB").contains("ruby-test-reporters"), commandLine.getEnvironment().toString());

    // The run profile only gives the console a name; its state is null.
    SMTRunnerConsoleView console = new SMTRunnerConsoleView("Cucumber", new TestConsoleProperties(new RunProfile() {
      public RunProfileState getState(Executor executor, ExecutionEnvironment environment) { return null; }
      public String getName() { return "cukes"; }
    }, () -> "Run"));
    // Collects what the console prints, which becomes the failure message if the feature is
    // missing.
    ByteArrayOutputStream plain = new ByteArrayOutputStream();
    console.setPrinter(new PrintStream(plain, true));
    console.attachToProcess(new OSProcessHandler(commandLine));

    AbstractTestProxy feature = console.getResultsViewer().getRoot().getChildren().get(0);
    assertEquals("Feature: Cukes", feature.getName(), plain.toString());
    AbstractTestProxy good = feature.getChildren().get(0);
    AbstractTestProxy bad = feature.getChildren().get(1);
    assertEquals("Scenario: Good", good.getName());
    // toRealPath resolves links in the temp path, and :4 is the line of Scenario: Bad.
    assertEquals("file://" + folder.toRealPath() + "/features/cukes.feature:4", bad.getLocationUrl());
    assertFalse(good.isDefect());
    assertTrue(bad.isDefect());
    // Given passes, Then fails.
    assertEquals(List.of(false, true), bad.getChildren().stream().map(AbstractTestProxy::isDefect).toList());
  }
}
