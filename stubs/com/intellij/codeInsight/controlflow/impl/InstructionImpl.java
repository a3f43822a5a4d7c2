// Stand-in for the host platform's InstructionImpl: a graph node numbered by its builder in creation order.
package com.intellij.codeInsight.controlflow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstructionImpl implements Instruction {
  private final PsiElement myElement;
  private final int myNum;
  private final List<Instruction> mySucc = new ArrayList<>();
  private final List<Instruction> myPred = new ArrayList<>();

  public InstructionImpl(@NotNull ControlFlowBuilder builder, @Nullable PsiElement element) {
    myElement = element;
    myNum = builder.instructionCount++;
  }

  @Override
  public @Nullable PsiElement getElement() {
    return myElement;
  }

  @Override
  public final int num() {
    return myNum;
  }

  @Override
  public @NotNull Collection<Instruction> allSucc() {
    return mySucc;
  }

  @Override
  public @NotNull Collection<Instruction> allPred() {
    return myPred;
  }
}
