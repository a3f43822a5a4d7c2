/*
 * Marker instruction type adding no methods to the library Instruction.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions;

import com.intellij.codeInsight.controlflow.Instruction;

public interface RaiseInstruction extends Instruction {
}
