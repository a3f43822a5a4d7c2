/*
 * Wraps the GeneralCommandLine a Ruby run configuration will start. getCommandLine returns the
 * same instance given to the constructor, so changes made through it affect the wrapper too.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;

/**
 * The command line a Ruby run configuration starts.
 */
public class RubyCommandLineData {
  private final GeneralCommandLine myCommandLine;

  public RubyCommandLineData(@NotNull GeneralCommandLine commandLine) {
    myCommandLine = commandLine;
  }

  @NotNull
  public GeneralCommandLine getCommandLine() {
    return myCommandLine;
  }
}
