/*
 * Provides the equality check and the join of a reaching-definitions analysis whose states map
 * variable names to ScopeVariable objects. merge combines the states reaching one control-flow
 * point: for each name seen on any incoming path it builds one variable whose declarations are
 * gathered over the paths and whose set and used flags hold only if they hold on every path. When
 * the same name arrives from nested scopes, the variable of the enclosing scope wins.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.dataFlow.reachingDefs;

import com.intellij.codeInsight.dataflow.map.DFAMap;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeVariable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeVariableImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public final class RReachingDefsSemilattice {

  private RReachingDefsSemilattice() {
  }

  /**
   * @param e1 element of lattice domain
   * @param e2 element of lattice domain
   * @return checks whether two lattice elements are the same
   */
  public static boolean eq(@NotNull final DFAMap<ScopeVariable> e1, @NotNull final DFAMap<ScopeVariable> e2) {
    // Relies on DFAMap equality, so iteration can stop once the name-to-variable mapping no longer
    // changes.
    return e1.equals(e2);
  }

  /**
   * No inbound state gives the shared EMPTY_SCOPE, and a single inbound state is returned as is
   * without copying, so the result can be the very map of the predecessor.
   */
  public static DFAMap<ScopeVariable> merge(@NotNull final List<DFAMap<ScopeVariable>> inboundMaps) {
    if (inboundMaps.isEmpty()) {
      return ScopeUtilCore.EMPTY_SCOPE;
    }
    if (inboundMaps.size() == 1) {
      return inboundMaps.get(0);
    }

    final Set<String> knownNames = getKnownNames(inboundMaps);
    // When no path defines any name, the shared empty state is returned instead of a new map.
    if (knownNames.isEmpty()) {
      return ScopeUtilCore.EMPTY_SCOPE;
    }

    DFAMap<ScopeVariable> result = new DFAMap<>();
    for (String knownName : knownNames) {
      // isParameter is cleared only by a variable that is not a method parameter, so a path
      // lacking the name leaves it as it was; isAlwaysSet and isAlwaysUsed are cleared by a
      // missing name or by an unset or unused variable.
      boolean isParameter = true;
      RPsiElement firstDeclaration = null;
      boolean isAlwaysSet = true;
      boolean isAlwaysUsed = true;

      Set<RPsiElement> allDeclarations = new HashSet<>();
      RPsiElement outmostScope = null;
      for (DFAMap<ScopeVariable> inboundMap : inboundMaps) {
        final ScopeVariable variable = inboundMap.get(knownName);
        if (variable == null) {
          isAlwaysSet = false;
          isAlwaysUsed = false;
          continue;
        }
        final RPsiElement variableScope = variable.getScope();
        final Type varType = variable.getType();
        // The first variable found always lands here because outmostScope is still null; later
        // ones with the same scope are folded in, and firstDeclaration keeps the earliest start,
        // so offsets 30 and 12 give the declaration at 12.
        if (outmostScope == null || outmostScope == variableScope) {
          outmostScope = variableScope;
          allDeclarations.addAll(variable.getDeclarations());
          isParameter &= varType == Type.METHOD_PARAMETER;
          isAlwaysSet &= variable.isSet();
          isAlwaysUsed &= variable.isUsed();

          final RPsiElement otherFirstDeclaration = variable.getFirstDeclaration();
          firstDeclaration = firstDeclaration != null && firstDeclaration.getTextRange().getStartOffset() <=
                             otherFirstDeclaration.getTextRange().getStartOffset() ?
                             firstDeclaration :
                             otherFirstDeclaration;
        }
        else if (PsiTreeUtil.isAncestor(variableScope, outmostScope, false)) {
          // a variable of an enclosing scope replaces what was collected for the inner one
          outmostScope = variableScope;
          // Everything gathered so far is restarted from this variable; a variable whose scope is
          // nested inside, or unrelated to, outmostScope matches neither branch and is ignored.
          allDeclarations = new HashSet<>(variable.getDeclarations());
          isParameter = varType == Type.METHOD_PARAMETER;
          isAlwaysSet = variable.isSet();
          isAlwaysUsed = variable.isUsed();
          firstDeclaration = variable.getFirstDeclaration();
        }
      }

      // A method parameter counts as always set: a parameter present on one path and missing on
      // another still ends with isAlwaysSet true, since the missing path does not clear
      // isParameter.
      isAlwaysSet |= isParameter;
      final ScopeVariable mergedVariable = new ScopeVariableImpl(knownName,
                                                                 isParameter,
                                                                 outmostScope,
                                                                 allDeclarations,
                                                                 firstDeclaration,
                                                                 isAlwaysSet,
                                                                 isAlwaysUsed);
      result.put(knownName, mergedVariable);
    }

    return result;
  }

  private static @NotNull Set<String> getKnownNames(final List<DFAMap<ScopeVariable>> inboundMaps) {
    final Set<String> names2Include = new HashSet<>();
    for (DFAMap<ScopeVariable> map : inboundMaps) {
      if (map == ScopeUtilCore.EMPTY_SCOPE) {
        continue;
      }
      names2Include.addAll(map.keySet());
    }
    return names2Include;
  }
}
