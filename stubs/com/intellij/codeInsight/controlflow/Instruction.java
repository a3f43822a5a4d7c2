// Stand-in for the host platform's Instruction: a node of a control-flow graph, with its element and edges.
package com.intellij.codeInsight.controlflow;

import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Instruction {
  @Nullable
  PsiElement getElement();

  int num();

  @NotNull
  Collection<Instruction> allSucc();

  @NotNull
  Collection<Instruction> allPred();
}
