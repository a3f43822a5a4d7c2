// Stand-in for the host platform's ParametersList: the arguments of a command line, with named groups
// that follow the plain arguments.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<>();
  private final List<ParamsGroup> myGroups = new ArrayList<>();

  public void add(@NotNull String parameter) {
    myParameters.add(parameter);
  }

  public void prepend(@NotNull String parameter) {
    myParameters.add(0, parameter);
  }

  @NotNull
  public ParamsGroup addParamsGroup(@NotNull String groupId) {
    ParamsGroup group = new ParamsGroup(groupId);
    myGroups.add(group);
    return group;
  }

  /** The plain arguments and then those of each group. */
  @NotNull
  public List<String> getList() {
    List<String> result = new ArrayList<>(myParameters);
    for (ParamsGroup group : myGroups) result.addAll(group.getParameters());
    return result;
  }
}
