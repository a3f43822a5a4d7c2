package org.jetbrains.plugins.ruby.testing;

import org.jetbrains.annotations.NotNull;

/**
 * The Ruby test frameworks whose runs report to the IDE's test tree, with the plug-in's reporter for each.
 */
public enum SupportedTestFramework {
  CUCUMBER("Cucumber", "teamcity/cucumber/formatter.rb");

  private final String myPresentableName;
  private final String myReporterPath;

  SupportedTestFramework(@NotNull String presentableName, @NotNull String reporterPath) {
    myPresentableName = presentableName;
    myReporterPath = reporterPath;
  }

  @NotNull
  public String getPresentableName() {
    return myPresentableName;
  }

  /** The reporter's file under the reporters' load-path folder. */
  @NotNull
  public String getReporterPath() {
    return myReporterPath;
  }
}
