package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.List;

/**
 * The parameters of a method, block or lambda.
 */
public interface RArgumentList extends RPsiElement {
  @NotNull
  List<RArgument> getArguments();

  @NotNull
  List<ArgumentInfo> getArgumentInfos();

  @NotNull
  List<ArgumentInfo> getArgumentInfos(boolean includeDefaultArgs);

  /**
   * The index of the argument in this list, or -1.
   */
  int getArgNumber(@NotNull RArgument argument);

  @NotNull
  String getPresentableName(boolean includeDefaultArgs);
}
