// Stand-in for the host platform's GeneralCommandLine: a program, its arguments, folder and environment,
// which createProcess really starts.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  private String myExePath;
  private File myWorkDirectory;
  private final ParametersList myParameters = new ParametersList();
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();

  public GeneralCommandLine(@NotNull String... command) {
    if (command.length > 0) myExePath = command[0];
    for (int i = 1; i < command.length; i++) myParameters.add(command[i]);
  }

  public void setExePath(@NotNull String exePath) {
    myExePath = exePath;
  }

  @Nullable
  public String getExePath() {
    return myExePath;
  }

  public void setWorkDirectory(@Nullable String path) {
    myWorkDirectory = path == null ? null : new File(path);
  }

  public void addParameter(@NotNull String parameter) {
    myParameters.add(parameter);
  }

  @NotNull
  public ParametersList getParametersList() {
    return myParameters;
  }

  /** Variables set on top of this process's environment. */
  @NotNull
  public Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  @NotNull
  public List<String> getCommandLineList() {
    List<String> result = new ArrayList<>();
    if (myExePath != null) result.add(myExePath);
    result.addAll(myParameters.getList());
    return result;
  }

  @NotNull
  public String getCommandLineString() {
    // Joins with plain spaces and quotes nothing, so an argument holding a space reads as two
    // here, unlike the platform, which quotes such arguments.
    return String.join(" ", getCommandLineList());
  }

  @NotNull
  public Process createProcess() throws ExecutionException {
    if (myExePath == null) throw new ExecutionException("no program to run");
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList());
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    builder.environment().putAll(myEnvironment);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException("cannot start " + getCommandLineString() + ": " + e.getMessage(), e);
    }
  }
}
