/*
 * Application service that produces a Ruby step-definition snippet for a Gherkin step. It maps the
 * step's keyword to its English base keyword, defaulting to "When", and builds a
 * multiline-argument stub from a doc string or table. It then delegates to the snippet provider.
 * If the provider throws, the failure is logged and a plain definition with the escaped name and
 * no block parameters is returned instead.
 */
package org.jetbrains.plugins.ruby.cucumber.inspections;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.psi.GherkinPystring;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.psi.GherkinTable;
import org.jetbrains.plugins.cucumber.psi.GherkinTableCell;
import org.jetbrains.plugins.cucumber.psi.GherkinTableRow;
import org.jetbrains.plugins.cucumber.psi.i18n.JsonGherkinKeywordProvider;

public class StepDefinitionsSnippetsFactory {

  /**
   * A single provider instance is shared by all calls on this service.
   */
  private final StepDefinitionsSnippetProvider myProvider = new CucumberOriginalStepDefinitionsSnippetProvider();
  private static final Logger LOG = Logger.getInstance(StepDefinitionsSnippetsFactory.class);

  private static final String TO_STRING_CELL_DELIMITER = ", ";
  private static final String TABLE_TO_STRING_PREFIX = "table.hashes.keys # => [";

  public static StepDefinitionsSnippetsFactory getInstance() {
    return ApplicationManager.getApplication().getService(StepDefinitionsSnippetsFactory.class);
  }

  public String makeSnippet(@NotNull GherkinStep step) {
    GherkinKeywordProvider keywordProvider = JsonGherkinKeywordProvider.getKeywordProvider();
    String baseKeyword = keywordProvider.getBaseKeyword("en", step.getKeyword().getText());
    // getBaseKeyword gives null when the keyword has no English base, so the snippet still gets a
    // valid method name.
    String keyword = baseKeyword == null ? "When" : baseKeyword;
    final String stepName = step.getName();
    final MultilineArgClassStub multilineArgClass = getMultiLineArgClass(step);
    // Throwable is caught so that any failure while building the regexp or arguments still yields
    // a snippet.
    try {
      return myProvider.makeSnippet(keyword, stepName, multilineArgClass);
    } catch(Throwable e) {
      LOG.warn("Snippet provider wasn't able to process keyword=[" + keyword + "], stepName=[" + stepName + "], multilineArg=["
          + multilineArgClass + "]. Exception message: " + e.getMessage() + "(" + e.getClass().getName() + ")."
          + "Default dummy implementation will be used", e);
      return generateStupidDefinition(keyword, stepName);
    }
  }

  @Nullable
  private static MultilineArgClassStub getMultiLineArgClass(@NotNull GherkinStep step) {
    final GherkinPystring pystring = step.getPystring();
    if (pystring != null) {
      return new MultilineArgClassStub(MultilineArgClassStub.Type.TEXT, pystring.getText());
    }

    final GherkinTable table = step.getTable();
    if (table != null) {
      final GherkinTableRow headerRowElement = table.getHeaderRow();
      // Header cells "name" and "age" give "table.hashes.keys # => [:name, :age]"; cells with
      // empty or null names are skipped, and a table with none gives "table.hashes.keys # => []".
      StringBuilder sb = new StringBuilder(TABLE_TO_STRING_PREFIX);
      boolean smthAdded = false;
      if (headerRowElement != null && !headerRowElement.getPsiCells().isEmpty()) {
        for (GherkinTableCell cell : headerRowElement.getPsiCells()) {
          String cellName = cell.getName();
          if (cellName != null && !cellName.isEmpty()) {
            smthAdded = true;
            sb.append(':').append(cellName).append(TO_STRING_CELL_DELIMITER);
          }
        }
        if (smthAdded) {
          // Removes the trailing ", " left after the last cell; this is done only when a cell was
          // appended, so the prefix is never cut.
          sb.delete(sb.length() - TO_STRING_CELL_DELIMITER.length(), sb.length());
        }
      }
      sb.append("]");
      return new MultilineArgClassStub(MultilineArgClassStub.Type.TABLE, sb.toString());
    }

    return null;
  }

  /**
   * The fallback escapes the whole step name as a literal and, unlike the provider's output, ends
   * with a newline.
   */
  private static String generateStupidDefinition(@NotNull String keyword, @NotNull String stepName) {
    String regexpText = "/^" + StringUtil.escapeToRegexp(stepName) + "$/";
    return keyword + "(" + regexpText + ") do\n" +
           "  pending\n" +
           "end\n";
  }
}
