// Stand-in for the host platform's RuntimeConfigurationException: a run configuration's settings are wrong.
package com.intellij.execution.configurations;

public class RuntimeConfigurationException extends Exception {
  public RuntimeConfigurationException(String message) {
    super(message);
  }
}
