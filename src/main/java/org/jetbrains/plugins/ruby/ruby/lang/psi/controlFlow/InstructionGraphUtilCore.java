package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.util.graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class InstructionGraphUtilCore {
  /**
   * The graph given for a flow too big to analyse: it has no nodes and no edges.
   */
  public static final Graph<Instruction> TOO_BIG_GRAPH = new Graph<>() {
    @Override
    public @NotNull Collection<Instruction> getNodes() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull Iterator<Instruction> getIn(Instruction n) {
      return Collections.emptyIterator();
    }

    @Override
    public @NotNull Iterator<Instruction> getOut(Instruction n) {
      return Collections.emptyIterator();
    }
  };

  private InstructionGraphUtilCore() {
  }
}
