// Stand-in for the host platform's CucumberIcons (of the Gherkin plug-in): its icons, as placeholders.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class CucumberIcons {
  public static final Icon Cucumber = IconLoader.getIcon("icons/cucumber.svg", CucumberIcons.class);
}
