// Stand-in for the host platform's Logger: messages go to java.util.logging under the class's name.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.logging.Level;

/**
 * Each instance writes to the java.util.logging logger named after the class, with trace at FINER
 * and debug at FINE.
 */
public final class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(@NotNull String name) {
    myLogger = java.util.logging.Logger.getLogger(name);
  }

  @NotNull
  public static Logger getInstance(@NotNull Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public boolean isTraceEnabled() {
    return myLogger.isLoggable(Level.FINER);
  }

  public void trace(String message) {
    myLogger.finer(message);
  }

  public void debug(String message, Object @NotNull ... details) {
    if (myLogger.isLoggable(Level.FINE)) {
      myLogger.fine(message + String.join("", Arrays.stream(details).map(String::valueOf).toList()));
    }
  }

  public void warn(String message) {
    myLogger.warning(message);
  }

  public void warn(String message, Throwable t) {
    myLogger.log(Level.WARNING, message, t);
  }

  public boolean assertTrue(boolean value) {
    if (!value) myLogger.log(Level.SEVERE, "Assertion failed", new Throwable());
    return value;
  }
}
