// Stand-in for the host platform's ParamsGroup: a named run of command-line arguments.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ParamsGroup {
  private final String myId;
  private final List<String> myParameters = new ArrayList<>();

  public ParamsGroup(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  public void addParameter(@NotNull String parameter) {
    myParameters.add(parameter);
  }

  @NotNull
  public List<String> getParameters() {
    return myParameters;
  }
}
