// Stand-in for the Gherkin plug-in's GherkinFileType: `.feature` files, registered in plugin.xml.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class GherkinFileType extends LanguageFileType {
  public static final GherkinFileType INSTANCE = new GherkinFileType();

  private GherkinFileType() {
    super(GherkinLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "Cucumber";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Cucumber scenario files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "feature";
  }

  /**
   * Gives no icon here, where the plug-in's file type shows the Cucumber icon.
   */
  @Override
  public Icon getIcon() {
    return null;
  }
}
