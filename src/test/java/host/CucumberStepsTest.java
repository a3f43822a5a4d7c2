/*
 * Copies the example/cukes tree into a JUnit temporary folder for each test and drives the example
 * host over it with the goto, usages, markers, inspect, doc and fix commands, checking the printed
 * text. Every test starts from its own fresh copy, so the fix test's edit to the step file cannot
 * leak into other tests. Commands expected to succeed go through run, which fails the test on a
 * nonzero status. The last test builds the host itself so it can see both refusals and their
 * status of 1.
 */
package host;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Cucumber editor gestures of the example host, on a copy of example/cukes. */
class CucumberStepsTest {
  /**
   * Step definition paths relative to the copied folder, used both as command arguments and as
   * prefixes of the expected output lines.
   */
  private static final String STEPS = "features/step_definitions/cukes_steps.rb";
  private static final String EXPRESSIONS = "features/step_definitions/expression_steps.rb";

  /**
   * Walks example/cukes, relative to the working directory, and recreates each directory and
   * copies each file under folder. Files.walk yields a directory before its contents, so a file's
   * parent exists when it is copied. The first entry is the source itself, whose empty relative
   * path maps to folder.
   */
  static Path cukes(Path folder) throws IOException {
    Path source = Path.of("example/cukes");
    try (Stream<Path> files = Files.walk(source)) {
      for (Path file : files.toList()) {
        // The relative path is passed as a string so it is resolved as a path of folder's own file
        // system.
        Path target = folder.resolve(source.relativize(file).toString());
        if (Files.isDirectory(file)) Files.createDirectories(target);
        else Files.copy(file, target);
      }
    }
    return folder;
  }

  /**
   * Requires exit status 0, with the output as the failure message, and returns what the host
   * printed.
   */
  static String run(Path folder, String command, String... args) {
    return ExampleHostTest.run(folder, command, args);
  }

  @Test
  void gotoNamesTheDefinitionsOfRegexpExpressionAndOutlineSteps(@TempDir Path folder) throws IOException {
    Path cukes = cukes(folder);
    assertTrue(run(cukes, "goto", "features/cukes.feature:5").contains(STEPS + ":2: Given(/^I have (\\d+) cukes$/)"));
    assertTrue(run(cukes, "goto", "features/cukes.feature:20").contains(EXPRESSIONS + ":8: Then('I see {int} cukes')"));
    assertTrue(run(cukes, "goto", "features/cukes.feature:19").contains(EXPRESSIONS + ":4: When('I paint the basket {color}')"));
    String outline = run(cukes, "goto", "features/cukes.feature:25");
    // Counts occurrences of STEPS:10: in the output. Splitting with limit -1 keeps trailing empty
    // parts, so one occurrence gives two parts and a count of 1, which the outline step must have
    // exactly.
    assertEquals(1, outline.split(STEPS + ":10:", -1).length - 1, outline);
    assertTrue(run(cukes, "goto", "features/cukes.feature:21").contains("(undefined)"));
  }

  @Test
  void parameterTypeInAStepStringResolvesToItsDeclaration(@TempDir Path folder) throws IOException {
    String out = run(cukes(folder), "goto", EXPRESSIONS + ":4");
    assertTrue(out.contains("'color' ->\n  " + EXPRESSIONS + ":2: ParameterType(name: 'color'"), out);
  }

  @Test
  void usagesOfADefinitionListItsSteps(@TempDir Path folder) throws IOException {
    String out = run(cukes(folder), "usages", STEPS + ":10");
    assertTrue(out.contains("features/cukes.feature:9: Then I should have 3 cukes left"), out);
    assertTrue(out.contains("features/cukes.feature:25: Then I should have <left> cukes left"), out);
    assertFalse(out.contains("cukes.feature:5"), out);
  }

  @Test
  void gutterMarksTheDuplicatedStepAndLeadsToTheOtherDefinition(@TempDir Path folder) throws IOException {
    String out = run(cukes(folder), "markers", STEPS);
    assertEquals(STEPS + ":23: Then(/^the cukes are fresh$/) do  [This step definition is duplicated]\n"
                 + "  click opens: features/step_definitions/duplicate_steps.rb\n", out);
  }

  @Test
  void inspectionsReportTheDuplicateAndTheParameterCount(@TempDir Path folder) throws IOException {
    String out = run(cukes(folder), "inspect", STEPS);
    assertTrue(out.contains(STEPS + ":15: Then(/^the basket holds:$/) do |table, extra|  [CucumberStepDefinitionParameter]"), out);
    assertTrue(out.contains(STEPS + ":23: Then(/^the cukes are fresh$/) do  [CucumberDuplicatedStep]"), out);
    assertEquals(2, out.lines().count(), out);
  }

  @Test
  void docOfAStepShowsItsDefinition(@TempDir Path folder) throws IOException {
    String out = run(cukes(folder), "doc", "features/cukes.feature:5");
    assertTrue(out.contains("Steps about the cukes in the basket.</p><pre>Given(/^I have (\\d+) cukes$/) do |n|"), out);
  }

  @Test
  void fixWritesADefinitionThatMatchesTheStep(@TempDir Path folder) throws IOException {
    Path cukes = cukes(folder);
    String out = run(cukes, "fix", "features/cukes.feature:21");
    assertTrue(Files.readString(cukes.resolve(STEPS)).endsWith("\n\nAnd(/^I sing a song$/) do \n  pending\nend"));
    assertTrue(out.endsWith("'I sing a song' ->\n  " + STEPS + ":28: And(/^I sing a song$/) do\n"), out);
  }

  @Test
  void aLinePastTheEndAndAFixOnADefinedStepAreRefused(@TempDir Path folder) throws IOException {
    Path cukes = cukes(folder);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    ExampleHost host = new ExampleHost(cukes, new java.io.PrintStream(out, true));
    // Both refusals return status 1 and print to the same stream, so their messages appear in call
    // order.
    assertEquals(1, host.run("goto", "features/cukes.feature:99"));
    assertEquals(1, host.run("fix", "features/cukes.feature:5"));
    assertEquals("features/cukes.feature:99: no such line\nthe step on features/cukes.feature:5 is defined already\n", out.toString());
    // The refused fix leaves the copied step file identical to the one in example/cukes.
    assertEquals(Files.readString(Path.of("example/cukes").resolve(STEPS)), Files.readString(cukes.resolve(STEPS)));
  }
}
