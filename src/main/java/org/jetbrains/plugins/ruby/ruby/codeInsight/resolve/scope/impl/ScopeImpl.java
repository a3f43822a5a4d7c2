/*
 * Computes, for every instruction of a scope holder's control flow, which Ruby variables are
 * defined at that point, and answers lookups against those per-instruction states. A
 * reaching-definitions analysis runs in two passes. The first is a forward pass that ignores back
 * edges. The second adds back edges and revisits only instructions marked as unsettled. When
 * either pass reaches a code block, it recurses into the block's own scope with the current state,
 * then merges the block's exit state back into the outer state. Name-only lookups skip the data
 * flow and use a lazily built map of the holder's declarations.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.dataflow.map.DFAMap;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.Scope;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeVariable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.dataFlow.reachingDefs.RReachingDefsDfaInstance;
import org.jetbrains.plugins.ruby.ruby.lang.psi.dataFlow.reachingDefs.RReachingDefsSemilattice;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RPredefinedArgumentNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;
import org.jetbrains.plugins.ruby.util.StreamUtil;

public class ScopeImpl implements Scope {
  private final ScopeHolder myHolder;
  private final RControlFlow myFlow;
  /**
   * Per-instruction states indexed by instruction number. It stays null until a second traversal
   * of this scope, or of an enclosing scope, stores it. It is volatile because readers check it
   * without holding the lock that computeScopesIfAbsent takes.
   */
  private volatile List<DFAMap<ScopeVariable>> myCachedScopeVariables = null;
  /**
   * Name-to-declaration map taken from the holder on first use; it serves the name-based queries
   * that need no flow states.
   */
  private final NotNullLazyValue<Map<String, PsiElement>> myCachedLocalVariableDeclarations;

  public ScopeImpl(ScopeHolder holder) {
    myHolder = holder;
    myCachedLocalVariableDeclarations = NotNullLazyValue.createValue(() -> myHolder.getVariableDeclarations());
    myFlow = holder.getControlFlow();
  }

  public @NotNull Collection<ScopeVariable> getDeclaredVariables(@NotNull PsiElement anchorElement) {
    computeScopeVariables();

    final int instructionNum = elementToInstructionNum(anchorElement);
    // An anchor with no instruction in this flow yields an empty result rather than an error.
    if (instructionNum < 0) return Collections.emptyList();
    return myCachedScopeVariables.get(instructionNum).values();
  }

  @Override
  public @Nullable ScopeVariable getDeclaredVariable(@NotNull PsiElement anchorElement, @NotNull String name) {
    computeScopeVariables();

    final int instructionNum = elementToInstructionNum(anchorElement);
    if (instructionNum < 0) return null;
    return myCachedScopeVariables.get(instructionNum).get(name);
  }

  /*
       Looks up a variable at the level of a previously saved instruction.

       @param anchorInstruction used as an anchor. Scope figures out your variable existence at the level
       of the $anchorInstruction.
       @return null if $anchorInstruction does not belong to this control flow
       */
  public @Nullable ScopeVariable getDeclaredVariable(@NotNull final Instruction anchorInstruction, @NotNull String name) {
    computeScopeVariables();

    int instructionNum = anchorInstruction.num();

    // The instruction's number is only trusted when this flow has the same element at that index;
    // otherwise the instruction came from another flow.
    if (instructionNum >= myFlow.getInstructions().length ||
        myFlow.getInstructions()[instructionNum].getElement() != anchorInstruction.getElement()) {
      return null;
    }

    return myCachedScopeVariables.get(instructionNum).get(name);
  }

  private int elementToInstructionNum(@NotNull final PsiElement element) {
    final Instruction instruction = myFlow.getInstructionByElement(element);
    return instruction == null ? -1 : instruction.num();
  }

  /**
   * Ensures the states exist and returns them, indexed by instruction number; callers rely on it
   * being non-null afterwards.
   */
  public @NotNull List<DFAMap<ScopeVariable>> computeScopeVariables() {
    if (myHolder instanceof RCodeBlock) {
      RContainer container = myHolder.getParentContainer();
      Objects.requireNonNull(container, "element should have a parent container");

      // The outer scope's traversal recurses into this block with the state that reaches it, and
      // that pass fills this block's cache as a side effect. Only when that did not happen is the
      // block analysed on its own, starting from the empty state.
      ScopeImpl outerScope = (ScopeImpl)container.getScope();
      outerScope.computeScopesIfAbsent();
      if (myCachedScopeVariables == null) {
        // the outer traversal did not compute the declarations inside this code block
        computeScopesIfAbsent();
      }
    }
    else {
      computeScopesIfAbsent();
    }
    return myCachedScopeVariables;
  }

  @Override
  public @Nullable PsiElement getLocalVariable(@NotNull PsiElement anchorElement, @NotNull String name) {
    return ScopeUtilCore.getLocalVariable(myHolder, anchorElement, name, myCachedLocalVariableDeclarations.getValue());
  }

  public List<PsiElement> getLocalVariables(@NotNull PsiElement scope, @NotNull PsiElement anchor) {
    final var declarations = myCachedLocalVariableDeclarations.getValue();
    return ContainerUtil.filter(declarations.values(), declaration -> {
      // Numbered block parameters are never offered as ordinary locals.
      if (declaration instanceof RIdentifier && LocalVariableDeclarationVisitor.isNumberedParameter(myHolder, (RIdentifier)declaration)) return false;

      // Only declarations textually before the anchor count, so a variable used before its
      // assignment is excluded.
      if (!RubyPsiUtilCore.isBefore(declaration, anchor)) return false;

      // Before Ruby 2.7 an argument is not visible inside its own default value
      if (RubyPsiUtilCore.getLanguageLevel(anchor).isLessThan(LanguageLevel.RUBY27)) {
        // For a declaration that is a predefined argument, an anchor inside that argument's
        // default-value expression is excluded.
        final var argument = RPredefinedArgumentNavigator.getByDeclaredElement(declaration);
        if (argument != null && PsiTreeUtil.isAncestor(argument.getValue(), anchor, false)) return false;
      }

      return true;
    });
  }

  @Override
  public @NotNull List<RIdentifier> getNumberedParameters(@NotNull PsiElement scope) {
    final var declarations = myCachedLocalVariableDeclarations.getValue();
    // Keeps only the RIdentifier declarations that the visitor classifies as numbered parameters
    // of this holder.
    return declarations.values().stream()
      .mapMulti(StreamUtil.select(RIdentifier.class))
      .filter(declaration -> LocalVariableDeclarationVisitor.isNumberedParameter(myHolder, declaration))
      .toList();
  }

  public Map<String, ScopeVariable> getOuterScopeVariables() {
    List<DFAMap<ScopeVariable>> scopeVariables = computeScopeVariables();
    // Index 0 holds the state after the first instruction; for a code block this reflects what the
    // enclosing scope passed in. An empty flow gives an empty map.
    return scopeVariables.isEmpty() ? Collections.emptyMap() : scopeVariables.get(0).toMap();
  }

  public @NotNull List<String> getScopeVariableNames(@NotNull final PsiElement anchorElement) {
    Map<String, PsiElement> allVariablesInScope = myCachedLocalVariableDeclarations.getValue();
    return allVariablesInScope.entrySet().stream()
      .filter(entry -> entry.getValue().getTextOffset() <= anchorElement.getTextOffset())
      .map(Map.Entry::getKey)
      .toList();
  }

  public @NotNull List<String> getAllScopeVariableNames() {
    return List.copyOf(myCachedLocalVariableDeclarations.getValue().keySet());
  }

  public @NotNull Map<String, ScopeVariable> getAllDeclaredVariables() {
    computeScopeVariables();
    // The state after the last instruction, i.e. everything that reaches the end of this flow.
    return myCachedScopeVariables.get(myFlow.getInstructions().length - 1).toMap();
  }

  /**
   * Both passes share one results object: the second pass reads the first pass's states and
   * unsettled-instruction bits for every scope it meets. Only the second pass writes
   * myCachedScopeVariables, which makes the null check a guard against repeating the work.
   */
  private synchronized void computeScopesIfAbsent() {
    if (myCachedScopeVariables == null) {
      final MyTraversalResults results = new MyTraversalResults();
      traverse(this, ScopeUtilCore.EMPTY_SCOPE, results, true);
      traverse(this, ScopeUtilCore.EMPTY_SCOPE, results, false);
    }
  }

  /**
   * Carries over only the names present in the outer state, so variables first defined inside the
   * block never become visible after it. For example, an outer {a} and a block exit {a, b} give
   * {a}. If a was redefined inside the block, a's declarations are the union of both sets.
   */
  private static @NotNull DFAMap<ScopeVariable> mergeCodeBlockExitState(@NotNull DFAMap<ScopeVariable> currentState,
                                                                        @NotNull DFAMap<ScopeVariable> codeBlockExitState,
                                                                        @NotNull RCodeBlock codeBlock) {
    // Only a lambda's parent serves as the block's own scope. For other blocks this is null, so
    // the check below then drops variables whose scope is null.
    final PsiElement codeBlockScope = codeBlock.getParent() instanceof RLambda ? codeBlock.getParent() : null;

    final DFAMap<ScopeVariable> newState = new DFAMap<>();

    for (ScopeVariable currentStateVariable : currentState.values()) {
      final String variableName = currentStateVariable.getName();
      ScopeVariable blockScopedVariable = codeBlockExitState.get(variableName);

      // defined inside $codeblock parent -> thus not visible outside
      if (currentStateVariable.getScope() == codeBlockScope) continue;
      // When the block's exit holds the same variable, the outer and inner declarations are
      // treated as all possible at once rather than ordered by flow.
      if (currentStateVariable.isSame(blockScopedVariable)) {
        // Here we apply flow-insensitive logic, so that assign(name) generates 2 declarations possible at the same time
        final HashSet<RPsiElement> declarations = new HashSet<>(currentStateVariable.getDeclarations());
        declarations.addAll(blockScopedVariable.getDeclarations());

        currentStateVariable = new ScopeVariableImpl(variableName,
                                                     currentStateVariable.getType() == Type.METHOD_PARAMETER,
                                                     currentStateVariable.getScope(),
                                                     declarations,
                                                     currentStateVariable.getFirstDeclaration(),
                                                     true,
                                                     false);
      }

      newState.put(variableName, currentStateVariable);
    }

    return newState;
  }

  /**
   * Merges the states of an instruction's reachable predecessors. It also records in the bit set
   * whether the instruction is settled. A set bit makes the loop in traverse skip the instruction
   * later. It returns null when there are no predecessors, and the caller then keeps its running
   * state.
   */
  private static @Nullable DFAMap<ScopeVariable> computeInboundState(@NotNull ScopeImpl scope,
                                                                    @NotNull Instruction instruction,
                                                                    @NotNull List<DFAMap<ScopeVariable>> instructionStates,
                                                                    boolean addBackEdges,
                                                                    @NotNull BitSet instructionProcessingStates) {
    Iterable<? extends Instruction> directPreviousInstructions = instruction.allPred();

    final var previousInstructionsStates = new ArrayList<DFAMap<ScopeVariable>>();
    int instructionNum = instruction.num();

    boolean isCodeBlock = instruction.getElement() instanceof RCodeBlock;

    // Nothing to compute as there are no incoming instructions
    if (!directPreviousInstructions.iterator().hasNext()) {
      // An entry instruction has nothing to wait for, so it is marked settled at once.
      instructionProcessingStates.set(instructionNum);
      return null;
    }
    if (addBackEdges && isCodeBlock) {
      // In the second pass, a code block instruction also merges its own earlier state, so
      // definitions from a previous run of the block are kept.
      previousInstructionsStates.add(instructionStates.get(instructionNum));
    }

    for (final Instruction directPreviousInstruction : directPreviousInstructions) {
      // Back edges (a predecessor numbered at or after this instruction) are ignored in the first
      // pass, and unreachable predecessors always are. Either case leaves the instruction
      // unsettled so the second pass revisits it.
      if (!addBackEdges && directPreviousInstruction.num() >= instructionNum ||
          !scope.myFlow.isReachable(directPreviousInstruction)) {
        isCodeBlock = true;
        continue;
      }

      previousInstructionsStates.add(instructionStates.get(directPreviousInstruction.num()));
    }

    // Code block instructions are never marked settled here, so they are always reprocessed.
    instructionProcessingStates.set(instructionNum, !isCodeBlock);

    return RReachingDefsSemilattice.merge(previousInstructionsStates);
  }

  /**
   * Runs one pass over a scope and returns its exit state (the state at the last instruction).
   * When this pass already has states for the scope, it returns that scope's last state without
   * recomputing, whatever initialState is.
   */
  private static @NotNull DFAMap<ScopeVariable> traverse(@NotNull ScopeImpl scope,
                                                         @NotNull DFAMap<ScopeVariable> initialState,
                                                         @NotNull MyTraversalResults results,
                                                         boolean isFirstTraversal) {
    DFAMap<ScopeVariable> result = null;
    if (isFirstTraversal) {
      result = ContainerUtil.getLastItem(results.instructionDfaVariables.getOrDefault(scope, Collections.emptyList()));
    } else {
      result = ContainerUtil.getLastItem(ObjectUtils.coalesce(scope.myCachedScopeVariables, Collections.emptyList()));
    }

    if (result != null) {
      return result;
    }

    final Instruction[] instructions = scope.myFlow.getInstructions();
    final int cfgLength = instructions.length;

    List<DFAMap<ScopeVariable>> instructionStates;
    BitSet instructionProcessingStates;

    if (isFirstTraversal) {
      instructionStates = new ArrayList<>(cfgLength);
      instructionProcessingStates = new BitSet(cfgLength);
    } else {
      // The second pass starts from copies of the first pass's states and bit set, keyed by this
      // scope.
      instructionStates = new ArrayList<>(Objects.requireNonNull(results.instructionDfaVariables.get(scope)));
      instructionProcessingStates = Objects.requireNonNull(results.instructionProcessingStates.get(scope));

      // If the state now entering the scope differs from what the first pass used at instruction
      // 0, that instruction is forced to be recomputed.
      if (!RReachingDefsSemilattice.eq(initialState, instructionStates.get(0))) {
        instructionProcessingStates.clear(0);
      }
    }

    DFAMap<ScopeVariable> currentInstructionState = new DFAMap<>(initialState);
    for (int i = 0; i < cfgLength; ++i) {
      ProgressManager.checkCanceled();

      // Settled instructions keep their stored state.
      if (instructionProcessingStates.get(i)) continue;

      final Instruction instruction = instructions[i];
      final RPsiElement element = (RPsiElement)instruction.getElement();

      DFAMap<ScopeVariable> inboundState = computeInboundState(scope, instruction, instructionStates, !isFirstTraversal,
                                                               instructionProcessingStates);
      // With no predecessors, the running state simply flows on. For instruction 0 this is the
      // initial state.
      if (inboundState != null) {
        currentInstructionState = inboundState;
      }

      // we should additionally recurse into any codeBlock it can find
      if (element instanceof RCodeBlock rCodeBlock) {
        // The nested scope is traversed with the state at this point, which fills that scope's
        // states too.
        final ScopeImpl codeBlockScope = (ScopeImpl)rCodeBlock.getScope();
        DFAMap<ScopeVariable> codeBlockExitState = traverse(codeBlockScope, currentInstructionState, results, isFirstTraversal);

        // merge the codeblock results to the state
        currentInstructionState = mergeCodeBlockExitState(currentInstructionState, codeBlockExitState, rCodeBlock);
      } else {
        currentInstructionState = RReachingDefsDfaInstance.processInstruction(currentInstructionState, instruction, element);
      }

      // In the first pass no instruction is skipped, because a bit is only set for the instruction
      // being processed. Appending therefore keeps list index equal to instruction number.
      if (isFirstTraversal) {
        instructionStates.add(currentInstructionState);
      } else {
        boolean hasChanged = !RReachingDefsSemilattice.eq(instructionStates.get(i), currentInstructionState);
        if (hasChanged) {
          instructionStates.set(i, currentInstructionState);

          // A change marks every successor as unsettled. Within this loop, only successors with a
          // higher number are visited again.
          for (Instruction nextInstruction : instruction.allSucc()) {
            instructionProcessingStates.clear(nextInstruction.num());
          }
        }
      }
    }

    // First-pass results are kept for the second pass. The second pass publishes the final states
    // as this scope's cache.
    if (isFirstTraversal) {
      results.instructionDfaVariables.put(scope, instructionStates);
      results.instructionProcessingStates.put(scope, instructionProcessingStates);
    }
    else {
      scope.myCachedScopeVariables = instructionStates;
    }

    return instructionStates.get(cfgLength - 1);
  }

  /**
   * Per-scope storage shared by both passes: the first pass's instruction states and the bit set
   * of settled instructions.
   */
  private record MyTraversalResults(Map<Scope, List<DFAMap<ScopeVariable>>> instructionDfaVariables,
                                    Map<Scope, BitSet> instructionProcessingStates) {
    private MyTraversalResults() {
      this(new HashMap<>(), new HashMap<>());
    }
  }
}
