/*
 * Flow instruction for a variable or field element that also carries a name, fixed at construction
 * and returned by getName; the flow builder passes the element's text.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions.ReadWriteInstruction;

public class ReadWriteInstructionImpl extends InstructionImpl implements ReadWriteInstruction {
  /**
   * Not null by contract and never reassigned.
   */
  private final String myName;

  public ReadWriteInstructionImpl(ControlFlowBuilder builder, RPsiElement element, @NotNull String name) {
    super(builder, element);
    myName = name;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }
}
