/*
 * Marker instruction type; it declares nothing beyond the library Instruction.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions;

import com.intellij.codeInsight.controlflow.Instruction;

public interface ReturnInstruction extends Instruction {
}
