/*
 * Computes the transfer step of a reaching-definitions analysis: processInstruction takes the
 * state flowing into one instruction and returns the state flowing out. The state maps each
 * variable name to a ScopeVariable holding its scope, declarations, first declaration and set and
 * used flags. Read-write instructions go to processRwInstruction, which hands parameters to
 * processParameter. Key-only hash entries go to processAssocs. Changes to the map are made on a
 * copy, while a read marks the existing ScopeVariable as used without replacing its map entry.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.dataFlow.reachingDefs;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.dataflow.map.DFAMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeVariable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeVariableImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions.ReadWriteInstruction;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RAssignmentExpressionNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RSelfAssignmentExpressionNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RAssocKey;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

/**
 * Transfer function of the reaching definitions analysis.
 */

public final class RReachingDefsDfaInstance {

  private RReachingDefsDfaInstance() {
  }

  /**
   * Returns inboundState itself whenever nothing changes, so the result is not always a fresh map;
   * elements other than identifiers, fields, assoc lists and calls pass through untouched.
   */
  public static @NotNull DFAMap<ScopeVariable> processInstruction(@NotNull final DFAMap<ScopeVariable> inboundState,
                                                                  @NotNull final Instruction instruction,
                                                                  @Nullable final RPsiElement element) {
    if (!(element instanceof RIdentifier || element instanceof RField || element instanceof RAssocList || element instanceof RCall)) {
      return inboundState;
    }
    // A read-write instruction takes precedence over the element's kind, so an RCall or RAssocList
    // carried by such an instruction is handled as a variable access, not by scanning its entries.
    if (instruction instanceof ReadWriteInstruction) {
      return processRwInstruction(inboundState, element, (ReadWriteInstruction)instruction);
    }
    else if(element instanceof RAssocList){
      return processAssocs(inboundState, element, ((RAssocList)element).getAssocElements());
    } else if(element instanceof RCall) {
      // Only the call arguments that are RAssoc entries are scanned; other arguments are ignored
      // here.
      return processAssocs(inboundState, element, ContainerUtil.filterIsInstance(((RCall)element).getArguments(), RAssoc.class));
    }

    return inboundState;
  }

  /**
   * Treats each entry with an RAssocKey key and no value as a read of the variable named by the
   * key text, using the same rule as a plain read in processRwInstruction; any other entry leaves
   * the state unchanged.
   */
  private static @NotNull DFAMap<ScopeVariable> processAssocs(@NotNull final DFAMap<ScopeVariable> inboundState,
                                                              @NotNull final RPsiElement element,
                                                              @NotNull final List<RAssoc> assocs) {
    // currentState starts as the caller's map and is replaced by a copy before each removal, so
    // inboundState itself is not modified.
    DFAMap<ScopeVariable> currentState = inboundState;
    for (final RAssoc assoc : assocs) {
      if (assoc.getKey() instanceof RAssocKey && assoc.getValue() == null) {
        final String name = assoc.getKeyText();
        final ScopeVariable variable = currentState.get(name);
        // A read counts only if the element starts at or after the variable's first declaration:
        // with the declaration at offset 40, a read at offset 55 marks it used, while one at
        // offset 10 takes the else branch.
        if (variable != null && element.getTextRange().getStartOffset() >= variable.getFirstDeclaration().getTextRange().getStartOffset()) {
          variable.setUsed();
        } else {
          //see processRwInstruction for details
          currentState = new DFAMap<>(currentState);
          currentState.remove(name);
        }
      }
    }
    return currentState;
  }

  /**
   * Processes a ReadWriteInstruction event, updating the data flow map with the information about the variable.
   *
   * @param inboundState         The incoming data flow map.
   * @param element              The psi element associated with the instruction.
   * @param rwInstruction        The ReadWriteInstruction representing the read/write operation.
   * @return The updated data flow map after processing the instruction.
   */
  private static @NotNull DFAMap<ScopeVariable> processRwInstruction(
    @NotNull final DFAMap<ScopeVariable> inboundState,
    @NotNull final RPsiElement element,
    @NotNull final ReadWriteInstruction rwInstruction
    ) {
    final String name = rwInstruction.getName(); // the variable name
    final ScopeVariable variable = inboundState.get(name);// the variable from inbound state

    // the first declaration of the variable name else current element
    final RPsiElement firstDeclaration = variable != null ? variable.getFirstDeclaration() : element;

    // true if the variable was already used and this element is one of its declarations
    boolean wasUsed = variable != null && variable.isUsed() && variable.getDeclarations().contains(element);

    // wasUsed is computed before this branch, so when the same parameter element is processed
    // again it keeps the used mark it already had among the variable's declarations.
    if (RubyUsageAnalyzerCore.isParameter(element) || RubyUsageAnalyzerCore.isNumberedParameter(element)) {
      // A parameter always starts a new scope variable.
      return processParameter(inboundState, element, name, wasUsed);
    }

    // Three left-hand positions make this a write: a plain assignment, a self assignment and a
    // pattern-matching assignment; anything else falls through to the read handling below.
    final boolean inAssignment = RAssignmentExpressionNavigator.getAssignmentByLeftPart(element) != null;
    final boolean inSelfAssignment = RSelfAssignmentExpressionNavigator.getSelfAssignmentByLeftPart(element) != null;
    final boolean inPatternAssignment = RubyUsageAnalyzerCore.isPatternMatchingAssignment(element);
    // The parameter flag and scope are inherited from a known variable, so a reassigned parameter
    // keeps both; only an unknown name has its scope looked up from the element.
    final boolean isParameterInScope = variable != null && variable.getType() == Type.METHOD_PARAMETER;
    final RPsiElement scope = variable != null ? variable.getScope() : ScopeUtilCore.getScopeElement(element);

    if (inAssignment || inSelfAssignment || inPatternAssignment) {// on the assignment of the variable
      Collection<RPsiElement> declarations;
      // Only a self assignment of a name already in the state extends the declarations, because it
      // reads the old value before writing; any other write starts over with this element as the
      // single declaration.
      if (variable != null && !inAssignment && !inPatternAssignment) {
        // a self assignment of a known variable reads it and adds one more declaration
        variable.setUsed();
        // Re-derived because setUsed has just marked the variable; it is true only if this element
        // was already one of its declarations, that is, the instruction is being processed again.
        wasUsed = variable.getDeclarations().contains(element);
        // The declarations go into a new set rather than into the variable's own collection, which
        // inboundState still refers to.
        declarations = new HashSet<>(variable.getDeclarations());
        declarations.add(element);
      }
      else {
        declarations = List.of(element);
      }

      // firstDeclaration is carried over from a known variable even on a plain reassignment, so
      // later reads are still checked against the earliest declaration; the true argument records
      // that the variable is set on this path.
      ScopeVariable scopeVariable = new ScopeVariableImpl(
        name,
        isParameterInScope,
        scope,
        declarations,
        firstDeclaration,
        true,
        wasUsed
      );

      DFAMap<ScopeVariable> result = new DFAMap<>(inboundState);
      result.put(name, scopeVariable);
      return result;
    }

    DFAMap<ScopeVariable> currentState = inboundState;
    // Same rule as in processAssocs: a read at offset 5 of a variable first declared at offset 20
    // drops the name instead of marking it used.
    if (variable != null && element.getTextRange().getStartOffset() >= variable.getFirstDeclaration().getTextRange().getStartOffset()) {
      variable.setUsed();
    }
    else {
      // The read is not preceded by a known declaration: drop the name from the state.
      currentState = new DFAMap<>(currentState);
      currentState.remove(name);
    }
    return currentState;
  }

  /**
   * The parameter element is both the only declaration and the first declaration, so an earlier
   * entry under the same name is replaced rather than extended; scope and parameter flag come from
   * the parameter's own position, not from the inbound state.
   */
  private static @NotNull DFAMap<ScopeVariable> processParameter(@NotNull final DFAMap<ScopeVariable> inboundState,
                                                                 @NotNull final RPsiElement element,
                                                                 @NotNull final String name,
                                                                 final boolean wasUsed) {
    final RPsiElement scope = ScopeUtilCore.getParameterScope(element);
    final boolean isParameterInScope = RubyUsageAnalyzerCore.isParameterInScope(element);

    ScopeVariable scopeVariable = new ScopeVariableImpl(name, isParameterInScope, scope, element, element, true, wasUsed);

    final DFAMap<ScopeVariable> result = new DFAMap<>(inboundState);
    result.put(name, scopeVariable);
    return result;
  }
}
