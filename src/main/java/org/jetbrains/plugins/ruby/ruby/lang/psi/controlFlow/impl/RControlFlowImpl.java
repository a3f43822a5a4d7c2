/*
 * Wraps a fixed array of control-flow instructions and answers two queries over it. Element lookup
 * uses a map from PSI element to instruction, and reachability uses a bit set filled by a walk
 * from the first instruction. Each is built on first use and then reused. Both assume each
 * instruction's num() equals its index in the array.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;

public class RControlFlowImpl implements RControlFlow {

  private final Instruction[] myInstructions;
  private final NotNullLazyValue<Map<PsiElement, Instruction>> myElementInstructionMap = NotNullLazyValue.atomicLazy(this::computeElementInstructionsMap);

  private final NotNullLazyValue<BitSet> myReachabilityProvider = NotNullLazyValue.atomicLazy(this::calculateReachable);

  public RControlFlowImpl(Instruction @NotNull [] instructions) {
    myInstructions = instructions;
  }

  /**
   * When several instructions share one element, the later one in the array wins, because put
   * replaces the earlier entry.
   */
  @NotNull private Map<PsiElement, Instruction> computeElementInstructionsMap() {
    final Map<PsiElement, Instruction> result = new HashMap<>();
    for (Instruction instruction : myInstructions) {
      final PsiElement element = instruction.getElement();
      if (element != null) {
        result.put(element, instruction);
      }
    }
    return result;
  }

  @Override
  public Instruction @NotNull [] getInstructions() {
    return myInstructions;
  }

  @Override
  @Nullable
  public Instruction getInstructionByElement(@NotNull PsiElement element) {
    return myElementInstructionMap.getValue().getOrDefault(element, null);
  }

  @Override
  public boolean isReachable(@NotNull Instruction instruction) {
    // Rejects instructions from another flow by identity: an instruction with num 3 must be the
    // same object as myInstructions[3].
    if (instruction != myInstructions[instruction.num()]) {
      throw new IllegalArgumentException("Instruction is not from RControlFlow");
    }
    return myReachabilityProvider.getValue().get(instruction.num());
  }

  @NotNull private BitSet calculateReachable() {
    final BitSet result = new BitSet(myInstructions.length);
    // Starts at index 0 and sets a bit for each instruction visited; returning true keeps the walk
    // going, so a clear bit means no path from the entry reaches it.
    ControlFlowUtil.process(myInstructions, 0, instruction -> {
      result.set(instruction.num());
      return true;
    });
    return result;
  }
}
