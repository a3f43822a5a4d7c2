// Stand-in for the host platform's CommonDataKeys and LangDataKeys: the names under which a data context
// holds the project, the module and the selected PSI element.
package com.intellij.openapi.actionSystem;

public final class CommonDataKeys {
  public static final String PROJECT = "project";
  public static final String MODULE = "module";
  public static final String PSI_ELEMENT = "psi.Element";

  private CommonDataKeys() {
  }
}
