/*
 * Marks a control-flow node as a return point; it adds no state of its own and only passes the
 * builder and Ruby element to the base instruction under the ReturnInstruction type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions.ReturnInstruction;

public class ReturnInstructionImpl extends InstructionImpl implements ReturnInstruction {
  public ReturnInstructionImpl(ControlFlowBuilder builder, RPsiElement element) {
    super(builder, element);
  }
}
