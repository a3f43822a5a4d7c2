/*
 * Runs the Ruby control-flow and scope analysis on small snippets that parse turns into PSI. The
 * snippets cover a method's instruction graph and exit points, a variable set in both branches of
 * an if, and the use of method variables next to a block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeVariable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions.ReturnInstruction;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RControlFlowBuilderTest {
  /**
   * JUnit fills this with a new temporary directory for each test, so the a.rb that parse writes
   * never carries over between tests.
   */
  @TempDir
  Path myFolder;

  /**
   * Overwrites a.rb with the given text and opens it through the PSI manager of a new project
   * rooted at the test folder; the tests use the result without a null check.
   */
  private PsiFile parse(String text) throws Exception {
    Files.writeString(myFolder.resolve("a.rb"), text);
    PluginRegistry.getInstance();
    return PsiManager.getInstance(new ProjectImpl(myFolder))
      .findFile(LocalFileSystem.getInstance().findFileByNioFile(myFolder.resolve("a.rb")));
  }

  @Test
  void exitPointsOfAMethodAreTheReturnAndTheLastStatement() throws Exception {
    RMethod method = PsiTreeUtil.findChildOfType(parse("def f(x)\n  return 1 if x\n  2\nend\n"), RMethod.class);
    RControlFlow flow = method.getControlFlow();
    Instruction[] instructions = flow.getInstructions();
    // The first instruction has no element of its own; it stands for the graph's entry, not a
    // statement.
    assertNull(instructions[0].getElement());
    // Nothing is cut off: the return is guarded by if x, so the flow also falls through to 2.
    assertTrue(Arrays.stream(instructions).allMatch(flow::isReachable));
    assertTrue(Arrays.stream(instructions).anyMatch(it -> it instanceof ReturnInstruction));
    // Both statements end the method, return 1 when x holds and otherwise 2 as the last value, and
    // List.of fixes their order as in the source.
    assertEquals(List.of("return 1 if x", "2"),
                 RControlFlowUtil.findExitPointsAndStatements(flow).stream().map(PsiElement::getText).toList());
  }

  @Test
  void definitionsOfBothBranchesReachTheRead() throws Exception {
    PsiFile file = parse("if c\n  x = 1\nelse\n  x = 2\nend\nputs x\n");
    // Picks the x after puts: puts starts at offset 30 and the filter needs a larger offset, so
    // puts itself is skipped and the x at 35 comes first.
    RIdentifier read = PsiTreeUtil.findChildrenOfType(file, RIdentifier.class).stream()
      .filter(it -> it.getTextOffset() > file.getText().indexOf("puts")).findFirst().orElseThrow();
    ScopeVariable x = ((ScopeImpl)((ScopeHolder)file).getScope()).getDeclaredVariable(read, "x");
    assertEquals(2, x.getDeclarations().size());
    assertTrue(x.isSet());
    // c is only read in the condition and never assigned, so no variable is declared for it.
    assertNull(((ScopeImpl)((ScopeHolder)file).getScope()).getDeclaredVariable(read, "c"));
  }

  @Test
  void unusedVariableAndBlockSideBranch() throws Exception {
    PsiFile file = parse("def f\n  y = 1\n  z = 2\n  [1].each { |i| z += i }\n  z\nend\n");
    RMethod method = PsiTreeUtil.findChildOfType(file, RMethod.class);
    Map<String, ScopeVariable> variables = ((ScopeImpl)method.getScope()).getAllDeclaredVariables();
    // y is assigned and never read, while z is read on the last line.
    assertFalse(variables.get("y").isUsed());
    assertTrue(variables.get("z").isUsed());
    // z = 2 and z += i inside the block both count as declarations of z.
    assertEquals(2, variables.get("z").getDeclarations().size());
    assertFalse(variables.containsKey("i"));
    // the block is a side branch that the graph without block calls leaves out
    assertTrue(RControlFlowUtil.getGraphWithoutRBlockCall(method.getControlFlow()).getNodes().stream()
                 .noneMatch(it -> it.getElement() instanceof RCodeBlock));
  }
}
