// Stand-in for the host platform's ControlFlowUtil: forward and backward walks over a control-flow graph.
package com.intellij.codeInsight.controlflow;

import com.intellij.util.Processor;

import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Deque;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class ControlFlowUtil {
  public enum Operation {
    /** go on to the predecessors */
    NEXT,
    /** do not go past this instruction */
    CONTINUE
  }

  private ControlFlowUtil() {
  }

  /** Walks backwards from the start instruction (itself included), visiting each instruction once. */
  public static void iteratePrev(int startInstruction, Instruction @NotNull [] instructions,
                                 @NotNull Function<Instruction, Operation> closure) {
    BitSet visited = new BitSet(instructions.length);
    Deque<Instruction> stack = new ArrayDeque<>();
    stack.push(instructions[startInstruction]);
    visited.set(startInstruction);
    while (!stack.isEmpty()) {
      Instruction instruction = stack.pop();
      if (closure.apply(instruction) == Operation.CONTINUE) continue;
      for (Instruction pred : instruction.allPred()) {
        if (!visited.get(pred.num())) {
          visited.set(pred.num());
          stack.push(pred);
        }
      }
    }
  }

  /** Visits every instruction reachable from the start one, each once; stops when the processor says false. */
  public static boolean process(Instruction @NotNull [] instructions, int start, @NotNull Processor<? super Instruction> processor) {
    BitSet visited = new BitSet(instructions.length);
    Deque<Instruction> stack = new ArrayDeque<>();
    stack.push(instructions[start]);
    visited.set(start);
    while (!stack.isEmpty()) {
      Instruction instruction = stack.pop();
      if (!processor.process(instruction)) return false;
      for (Instruction succ : instruction.allSucc()) {
        if (!visited.get(succ.num())) {
          visited.set(succ.num());
          stack.push(succ);
        }
      }
    }
    return true;
  }
}
