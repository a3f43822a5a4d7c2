// Stand-in for the host platform's DaemonCodeAnalyzerSettings: editor analysis settings (defaults here).
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzerSettings {
  private static final DaemonCodeAnalyzerSettings ourInstance = new DaemonCodeAnalyzerSettings();
  public boolean SHOW_METHOD_SEPARATORS;

  @NotNull
  public static DaemonCodeAnalyzerSettings getInstance() {
    return ourInstance;
  }
}
