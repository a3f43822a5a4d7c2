/*
 * Supplies one shared externalizer for Cucumber run configuration settings, identified by a fixed
 * settings ID string.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Externalizer for cucumber run configuration settings
 *
 */
public final class CucumberRunConfigurationExternalizer extends BaseCucumberRunConfigurationExternalizer {
  @NonNls
  public static final String CUCUMBER_RUN_CONFIG_SETTINGS_ID = "CUCUMBER_RUN_CONFIG_SETTINGS_ID";
  /**
   * Built once when the class loads; getInstance always hands back this same object.
   */
  private static final BaseCucumberRunConfigurationExternalizer myInstance = new CucumberRunConfigurationExternalizer();

  public static BaseCucumberRunConfigurationExternalizer getInstance() {
    return myInstance;
  }

  @NotNull
  @NonNls
  public String getID() {
    return CUCUMBER_RUN_CONFIG_SETTINGS_ID;
  }
}
