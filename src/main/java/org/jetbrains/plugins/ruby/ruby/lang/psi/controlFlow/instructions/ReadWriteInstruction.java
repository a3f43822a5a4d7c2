package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions;

import com.intellij.codeInsight.controlflow.Instruction;

import org.jetbrains.annotations.NotNull;

/**
 * A read or write of a local variable or field; whether it writes follows from where its element
 * stands (assignment target, parameter, pattern).
 */
public interface ReadWriteInstruction extends Instruction {
  @NotNull
  String getName();
}
