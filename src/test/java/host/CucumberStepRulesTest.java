/*
 * Checks the Cucumber step rules through the host's goto, markers, inspect, usages and fix
 * commands, on tiny projects written into a temp folder. Each project has one feature file and
 * numbered step-definition files. Each test writes feature text and Ruby step definitions, runs a
 * command at a file or file:line, and asserts on the printed locations, markers or generated code.
 */
package host;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules the Cucumber gestures rest on: pattern forms, parameter counts, keywords and generated definitions. */
class CucumberStepRulesTest {
  /**
   * Step files are named s0_steps.rb, s1_steps.rb and so on in argument order, which is what the
   * expected locations refer to.
   */
  private static Path project(Path folder, String feature, String... stepFiles) throws IOException {
    Files.createDirectories(folder.resolve("features/step_definitions"));
    Files.writeString(folder.resolve("features/a.feature"), feature);
    for (int i = 0; i < stepFiles.length; i++) {
      Files.writeString(folder.resolve("features/step_definitions/s" + i + "_steps.rb"), stepFiles[i]);
    }
    return folder;
  }

  private static String run(Path folder, String command, String... args) {
    return ExampleHostTest.run(folder, command, args);
  }

  @Test
  void hexClassesMatchAsRubyReadsThemAndAHexPatternIsFoundDuplicated(@TempDir Path folder) throws IOException {
    Path p = project(folder, "Feature: F\n  Scenario: S\n    Given pay ff00\n    Given code xyz\n    Given code ab\n",
                     "Given(/^pay \\h+$/) do\nend\nGiven(/^code \\H+$/) do\nend\n", "Given(/^pay \\h+$/) do\nend\n");
    String pay = run(p, "goto", "features/a.feature:3");
    assertTrue(pay.contains("s0_steps.rb:1") && pay.contains("s1_steps.rb:1"), pay);
    assertTrue(run(p, "goto", "features/a.feature:4").contains("s0_steps.rb:3"));
    assertTrue(run(p, "goto", "features/a.feature:5").contains("(undefined)"));
    assertTrue(run(p, "markers", "features/step_definitions/s1_steps.rb")
                 .startsWith("features/step_definitions/s1_steps.rb:1: Given(/^pay \\h+$/) do  [This step definition is duplicated]\n"));
  }

  @Test
  void blockParametersMayBeTheGroupsOrOneMore(@TempDir Path folder) throws IOException {
    Path p = project(folder, "Feature: F\n",
                     "Given(/^(\\d+) in (\\w+)$/) do |n, room|\nend\n" +
                     "Given(/^(\\d+) at (\\w+)$/) do |n, room, table|\nend\n" +
                     "Given(/^(\\d+) on (\\w+)$/) do |n|\nend\n" +
                     "Given(/^(\\d+) by #{x}$/) do\nend\n" +
                     "Given(/^(\\d+) under$/) do\nend\n");
    String out = run(p, "inspect", "features/step_definitions/s0_steps.rb");
    assertTrue(out.contains("s0_steps.rb:5: Given(/^(\\d+) on (\\w+)$/) do |n|  [CucumberStepDefinitionParameter]"), out);
    assertTrue(out.contains("s0_steps.rb:9: Given(/^(\\d+) under$/) do  [CucumberStepDefinitionParameter]"), out);
    assertEquals(2, out.lines().count(), out);
  }

  @Test
  void cucumberExpressionsHaveOptionalTextAlternativesAndOnlyKnownParameterTypes(@TempDir Path folder) throws IOException {
    // '1 cuke' matches through the optional (s), and '2.5 litres' matches as a float after the
    // eat/drink alternative. {pet} stays unknown because the only ParameterType here has no name,
    // so both the fish and the dog steps are undefined.
    Path p = project(folder, "Feature: F\n  Scenario: S\n    Given I have 1 cuke\n    Given I drink 2.5 litres\n    Given I own a fish\n" +
                             "    Given I own a dog\n",
                     "Given('I have {int} cuke(s)') do |n|\nend\nGiven('I eat/drink {float} litres') do |n|\nend\n" +
                     "Given('I own a {pet}') do |p|\nend\nParameterType(regexp: /dog/)\n");
    assertTrue(run(p, "goto", "features/a.feature:3").contains("s0_steps.rb:1"));
    assertTrue(run(p, "goto", "features/a.feature:4").contains("s0_steps.rb:3"));
    assertTrue(run(p, "goto", "features/a.feature:5").contains("(undefined)"));
    assertTrue(run(p, "goto", "features/a.feature:6").contains("(undefined)"));
  }

  @Test
  void everyPlaceholderOfAStepStringIsAReference(@TempDir Path folder) throws IOException {
    Path p = project(folder, "Feature: F\n", "When('a {hue} bag of {size}') do |h, s|\nend\n" +
                                            "ParameterType(name: 'hue', regexp: /red/)\nParameterType(name: 'size', regexp: /\\d+/)\n");
    String out = run(p, "goto", "features/step_definitions/s0_steps.rb:1");
    assertTrue(out.contains("'hue' ->\n  features/step_definitions/s0_steps.rb:3:"), out);
    assertTrue(out.contains("'size' ->\n  features/step_definitions/s0_steps.rb:4:"), out);
  }

  @Test
  void usagesSearchAWordThatEveryMatchingStepHolds(@TempDir Path folder) throws IOException {
    // Usages of a regexp and of a Cucumber expression both find their steps, even though the
    // singular 'cucumber' and the alternative 'stomach' differ from the pattern's own text.
    Path p = project(folder, "Feature: F\n  Scenario: S\n    Then I eat 1 cucumber\n    Then I have 4 gherkins in my stomach\n",
                     "Then(/^I eat (\\d+) cucumbers?$/) do |n|\nend\nThen('I have {int} gherkin(s) in my belly/stomach') do |n|\nend\n");
    assertTrue(run(p, "usages", "features/step_definitions/s0_steps.rb:1").contains("features/a.feature:3: Then I eat 1 cucumber"));
    assertTrue(run(p, "usages", "features/step_definitions/s0_steps.rb:3").contains("features/a.feature:4: Then I have 4 gherkins"));
  }

  @Test
  void usagesWithNoCertainWordOfferEveryStepOnce(@TempDir Path folder) throws IOException {
    Path p = project(folder, "Feature: F\n  Scenario: S\n    Given 3 cucumbers\n    And 12 cucumber\n    When I eat 3 apples\n",
                     "Given(/^(\\d+) cucumbers?$/) do |n|\nend\nWhen(/^I eat (\\d+) apples$|^I skip lunch$/) do |n|\nend\n");
    // Expects exactly two hits for the cucumbers pattern, the plural and singular lines each
    // listed once. The pattern with an alternation still finds the apples step.
    String out = run(p, "usages", "features/step_definitions/s0_steps.rb:1");
    assertEquals(2, out.lines().filter(line -> line.contains("features/a.feature:")).count(), out);
    assertTrue(out.contains("features/a.feature:3: Given 3 cucumbers") && out.contains("features/a.feature:4: And 12 cucumber"), out);
    assertTrue(run(p, "usages", "features/step_definitions/s0_steps.rb:3").contains("features/a.feature:5: When I eat 3 apples"));
  }

  @Test
  void stepsOfAnotherLanguageResolveAndGetAnEnglishDefinition(@TempDir Path folder) throws IOException {
    Path p = project(folder, "# language: ru\nФункция: Огурцы\n  Сценарий: Есть\n    Допустим I have 5 cukes\n    Когда I eat 2 cukes\n",
                     "Given(/^I have (\\d+) cukes$/) do |n|\nend\n");
    assertTrue(run(p, "goto", "features/a.feature:4").contains("s0_steps.rb:1"));
    String out = run(p, "fix", "features/a.feature:5");
    assertTrue(out.contains("When(/^I eat (\\d+) cukes$/) do |arg|\n  pending\nend"), out);
    assertTrue(out.endsWith("s0_steps.rb:5: When(/^I eat (\\d+) cukes$/) do |arg|\n"), out);
  }

  @Test
  void generatedDefinitionsNameTheirArgumentsAndTable(@TempDir Path folder) throws IOException {
    // The feature holds a step with numbers and a quoted string, a step with a data table, a *
    // step, and an outline step with example placeholders.
    Path p = project(folder, "Feature: F\n  Scenario: S\n    Given I add 4 and 5 to \"x\"\n    Then the list is:\n      | name | age |\n" +
                             "      | Ann  | 3   |\n    * I hum\n  Scenario Outline: O\n    When I weigh <1> and <first name!> cukes\n" +
                             "    Examples:\n      | 1 | first name! |\n      | 2 | 3           |\n",
                     "Given(/^nothing$/) do\nend\n");
    String add = run(p, "fix", "features/a.feature:3");
    // Numbers become (\d+) groups and the quoted text becomes a "([^"]*)" group, giving arg1 to
    // arg3 in that order.
    assertTrue(add.contains("Given(/^I add (\\d+) and (\\d+) to \"([^\"]*)\"$/) do |arg1, arg2, arg3|\n  pending\nend"), add);
    assertFalse(add.contains("(undefined)"), add);
    String table = run(p, "fix", "features/a.feature:4");
    assertTrue(table.contains("Then(/^the list is:$/) do |table|\n  # table is a table.hashes.keys # => [:name, :age]\npending\nend"), table);
    assertTrue(table.endsWith("s0_steps.rb:9: Then(/^the list is:$/) do |table|\n"), table);
    String star = run(p, "fix", "features/a.feature:7");
    assertTrue(star.endsWith("s0_steps.rb:14: When(/^I hum$/) do\n"), star);
    // a placeholder with no letters is named arg
    String weigh = run(p, "fix", "features/a.feature:9");
    // Outline placeholders become (.*) groups, and the letters of 'first name!' give the name
    // first_name.
    assertTrue(weigh.contains("When(/^I weigh (.*) and (.*) cukes$/) do |arg, first_name|\n"), weigh);
    // After all the fixes the step file has no inspection findings, so each generated definition's
    // parameters fit its groups.
    assertTrue(run(p, "inspect", "features/step_definitions/s0_steps.rb").isEmpty());
  }
}
