// Stand-in for the host platform's ControlFlowBuilder: adds instructions in order, links each to the one before
// (unless the flow was cut), keeps edges that wait for a later instruction, and hands out the finished graph.
package com.intellij.codeInsight.controlflow;

import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ControlFlowBuilder {
  public int instructionCount;
  /** The instruction the next one is linked from; null when the flow was cut (after a return, say). */
  public @Nullable Instruction prevInstruction;
  private final List<Instruction> myInstructions = new ArrayList<>();
  // pairs of (scope, source): the edge goes to the first later instruction outside the scope
  private final List<Object[]> myPending = new ArrayList<>();

  public @NotNull Instruction startNode(@Nullable PsiElement element) {
    Instruction instruction = new InstructionImpl(this, element);
    addNode(instruction);
    return instruction;
  }

  public void addNode(@NotNull Instruction instruction) {
    myInstructions.add(instruction);
    if (prevInstruction != null) addEdge(prevInstruction, instruction);
    prevInstruction = instruction;
  }

  public void addEdge(@NotNull Instruction from, @NotNull Instruction to) {
    from.allSucc().add(to);
    to.allPred().add(from);
  }

  public void addPendingEdge(@Nullable PsiElement scope, @NotNull Instruction from) {
    myPending.add(new Object[]{scope, from});
  }

  /** Links the waiting edges whose scope does not hold the instruction's element to it. */
  public void checkPending(@NotNull Instruction instruction) {
    PsiElement element = instruction.getElement();
    for (Iterator<Object[]> it = myPending.iterator(); it.hasNext(); ) {
      Object[] pending = it.next();
      PsiElement scope = (PsiElement)pending[0];
      if (scope == null || element == null || !PsiTreeUtil.isAncestor(scope, element, false)) {
        addEdge((Instruction)pending[1], instruction);
        it.remove();
      }
    }
  }

  public @NotNull ControlFlow completeControlFlow() {
    Instruction[] instructions = myInstructions.toArray(new Instruction[0]);
    return () -> instructions;
  }
}
