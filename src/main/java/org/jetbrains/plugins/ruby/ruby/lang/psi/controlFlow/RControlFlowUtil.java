/*
 * Helpers for the Ruby control flow graph that find where a flow exits and build a filtered view
 * of its instructions. findExitPointsAndStatements relies on findExitInstructions, which walks
 * back from the last instruction through collectPredecessorsWithoutCompoundAndBlockStatements.
 * getGraphWithoutRBlockCall hides edges that run next to a block-call edge and limits the graph to
 * what stays reachable from the entry. Both shared flow constants are built lazily over the
 * element-less instructions that createEmptyCfgInstructions returns.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.graph.Graph;
import com.intellij.util.graph.GraphAlgorithms;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.RControlFlowImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RBlockStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolBinExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolNegExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;

public final class RControlFlowUtil {

  /**
   * Shared flow whose isTooBig is always true, so getGraphWithoutRBlockCall returns TOO_BIG_GRAPH
   * for it without reading its instructions.
   */
  @NotNull
  public static final NotNullLazyValue<RControlFlow> TOO_BIG_FLOW_PROVIDER = NotNullLazyValue.lazy(() -> new RControlFlowImpl(createEmptyCfgInstructions()) {
    @Override
    public boolean isTooBig() {
      return true;
    }
  });

  @NotNull
  public static final NotNullLazyValue<RControlFlow> INVALID_INSTRUCTION_BLOCK_FLOW_PROVIDER = NotNullLazyValue.lazy(() -> new RControlFlowImpl(createEmptyCfgInstructions()));

  private RControlFlowUtil() {
  }

  /**
   * Maps each exit instruction to its enclosing statement and keeps it only when no
   * RBoolBinExpression or RBoolNegExpression encloses that statement. Statements are not
   * deduplicated.
   */
  public static Collection<PsiElement> findExitPointsAndStatements(final ControlFlow flow) {
    final List<PsiElement> statements = new ArrayList<>();
    for (Instruction exitPoint : findExitInstructions(flow)) {
      PsiElement statement = RubyPsiUtilCore.getStatement(exitPoint.getElement());
      if (statement != null) {
        // getParentOfType looks only at strict ancestors, so a non-null result always passes the
        // isAncestor test below; the statement is added only when this lookup finds nothing.
        PsiElement booleanExpression = PsiTreeUtil.getParentOfType(statement, RBoolBinExpression.class, RBoolNegExpression.class);
        if (booleanExpression == null || !PsiTreeUtil.isAncestor(booleanExpression, statement, false)) statements.add(statement);
      }
    }
    return statements;
  }

  /**
   * The last instruction is the flow's end node, so its nearest real predecessors are the exit
   * points. The flow needs at least two instructions.
   */
  public static List<Instruction> findExitInstructions(final ControlFlow flow) {
    final Instruction[] instructions = flow.getInstructions();
    final Instruction lastInstruction = instructions[instructions.length - 1];
    final List<Instruction> exitInstructions = ContainerUtil.filter(
      collectPredecessorsWithoutCompoundAndBlockStatements(instructions, lastInstruction, true),
      it -> it.getElement() != null && !RubyUsageAnalyzerCore.isParameter((RPsiElement)it.getElement())
    );
    if (exitInstructions.isEmpty()) {
      // When no real exit remains, the instruction just before the end node stands in as the
      // single exit point.
      return Collections.singletonList(instructions[instructions.length - 2]);
    }
    return exitInstructions;
  }

  @NotNull
  public static Collection<Instruction> collectPredecessorsWithoutCompoundAndBlockStatements(final Instruction @NotNull [] instructions,
                                                                                             @NotNull Instruction instruction) {
    return collectPredecessorsWithoutCompoundAndBlockStatements(instructions, instruction, false);
  }

  /**
   * Walks backwards from the given instruction and collects the first instruction on each path
   * that is not a compound or block statement. NEXT keeps walking into predecessors, while
   * CONTINUE records the instruction and stops that path there.
   */
  @NotNull
  public static Collection<Instruction> collectPredecessorsWithoutCompoundAndBlockStatements(final Instruction @NotNull [] instructions,
                                                                                             @NotNull final Instruction instruction,
                                                                                             final boolean passThroughFirst) {
    final Collection<Instruction> noCompoundAndBlockInstructions = new ArrayList<>();
    ControlFlowUtil.iteratePrev(instruction.num(), instructions, currentInstruction -> {
      final PsiElement element = currentInstruction.getElement();
      if (element instanceof RCompoundStatement || element instanceof RBlockStatement) {
        return ControlFlowUtil.Operation.NEXT;
      }
      else if (passThroughFirst && element == null && currentInstruction == instruction) {
        return ControlFlowUtil.Operation.NEXT;
      }
      noCompoundAndBlockInstructions.add(currentInstruction);
      return ControlFlowUtil.Operation.CONTINUE;
    });
    return noCompoundAndBlockInstructions;
  }

  /**
   * Builds a view of the flow in which an instruction that has an RBlockCall successor keeps only
   * the edge to the first such successor.
   */
  @NotNull
  public static Graph<Instruction> getGraphWithoutRBlockCall(@NotNull RControlFlow controlFlow) {
    if (controlFlow.isTooBig()) return InstructionGraphUtilCore.TOO_BIG_GRAPH;
    final Instruction @NotNull [] flow = controlFlow.getInstructions();
    // Holds the edges to hide, keyed by getEdgeNum; for example, if instruction 3 leads to 4, an
    // RBlockCall, and to 7, the key for 3→7 is stored.
    final LongSet removedEdges = new LongOpenHashSet();
    final Instruction entry = flow[0];

    for (Instruction instruction : flow) {
      final Collection<Instruction> allSuccessors = instruction.allSucc();
      Instruction blockCallInstruction = null;
      for (Instruction successor : allSuccessors) {
        if (successor.getElement() instanceof RBlockCall) {
          blockCallInstruction = successor;
          break;
        }
      }

      if (blockCallInstruction == null) {
        continue;
      }

      for (Instruction successor : allSuccessors) {
        if (successor != blockCallInstruction) {
          removedEdges.add(getEdgeNum(instruction, successor));
        }
      }
    }

    return new Graph<>() {
      private Set<Instruction> myNodes;

      @Override
      @NotNull
      public Collection<Instruction> getNodes() {
        // Nodes are whatever is reachable from the entry over the kept edges, computed on first
        // call and cached.
        if (myNodes == null) {
          Set<Instruction> nodes = new LinkedHashSet<>();
          GraphAlgorithms.getInstance().collectOutsRecursively(this, entry, nodes);
          myNodes = nodes;
        }
        return myNodes;
      }

      @Override
      @NotNull
      public Iterator<Instruction> getIn(Instruction n) {
        return ContainerUtil.filterIterator(n.allPred().iterator(), it -> hasEdge(it, n));
      }

      @Override
      @NotNull
      public Iterator<Instruction> getOut(Instruction n) {
        return ContainerUtil.filterIterator(n.allSucc().iterator(), it -> hasEdge(n, it));
      }

      private boolean hasEdge(Instruction from, Instruction to) {
        // While getNodes is still collecting, myNodes is null and only hidden edges are filtered
        // out. After that, edges touching unreachable instructions are hidden too, so getIn never
        // returns a predecessor outside the node set.
        return !removedEdges.contains(getEdgeNum(from, to)) && (myNodes == null || myNodes.contains(from) && myNodes.contains(to));
      }
    };
  }

  // Packs the numbers of both edge ends into a single long key
  private static long getEdgeNum(@NotNull Instruction from, @NotNull Instruction to) {
    // From goes in the low 32 bits and to in the high bits: from 3 and to 7 give 7·2^32 + 3 =
    // 30064771075. The shift binds tighter than the OR.
    return from.num() | ((long)to.num()) << 32;
  }

  /**
   * Builds a flow of element-less nodes only: one start node and one end node, with the pending
   * edges joined to the end before the flow is completed.
   */
  public static Instruction @NotNull [] createEmptyCfgInstructions() {
    ControlFlowBuilder builder = new ControlFlowBuilder();
    builder.startNode(null);
    Instruction endInstruction = builder.startNode(null);
    builder.checkPending(endInstruction);
    return builder.completeControlFlow().getInstructions();
  }
}
