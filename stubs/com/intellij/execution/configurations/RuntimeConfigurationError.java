// Stand-in for the host platform's RuntimeConfigurationError: settings that make a run impossible.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) {
    super(message);
  }
}
