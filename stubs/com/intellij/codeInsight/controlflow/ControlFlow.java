// Stand-in for the host platform's ControlFlow: the instructions of a graph, numbered from the entry.
package com.intellij.codeInsight.controlflow;

import org.jetbrains.annotations.NotNull;

public interface ControlFlow {
  Instruction @NotNull [] getInstructions();
}
