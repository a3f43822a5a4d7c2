/*
 * Answers, for one Ruby PSI element at a time, whether it declares a variable and, if so, which
 * kind. The kinds are method, lambda or block parameter, for-loop variable, rescue variable,
 * block-local variable, pattern-matching binding or numbered block parameter. getParameterScope
 * then returns the element that bounds that variable. The small predicates are combined by
 * isParameter and isParameterInScope, and getParameterScope tries them in a fixed order. All
 * members are static and share no state, so calls can come in any order.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RForStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhenCase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RNamedArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RGuardedPatternBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RInMatch;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc.RAssocNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RRescueBlockNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RArgumentListNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RArgumentNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RAssocKey;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RBlockLocalVariables;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFid;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

public final class RubyUsageAnalyzerCore {
  private RubyUsageAnalyzerCore() {
  }

  public static boolean isPatternMatchingAssignment(@NotNull PsiElement element) {
    // Only plain identifiers and fids can be bound by a pattern. For a hash pattern key, a key
    // whose association also carries a value is only a label and is rejected here.
    if ((element instanceof RIdentifier || element instanceof RFid)) {
      RAssoc assoc = ObjectUtils.doIfCast(element.getParent(), RAssocKey.class, RAssocNavigator::getAssocByKey);
      if (assoc != null && assoc.getValue() != null) {
        return false;
      }
      // getParentOfType skips the element itself and finds the nearest enclosing in-match.
      // isAncestor with strict false also accepts the element when it is the pattern itself.
      RInMatch inMatch = PsiTreeUtil.getParentOfType(element, RInMatch.class);
      return inMatch != null && PsiTreeUtil.isAncestor(inMatch.getPattern(), element, false);
    }
    return false;
  }

  /**
   * Checks whether the element declares a variable as one of the following:
   * 1. a parameter of a method, lambda or block
   * 2. the variable of a <code>for ... in ...</code> statement
   * 3. the exception variable after a <code>rescue</code>
   * 4. a block-local variable, like <code>y</code> in <code>do |x; y|</code>
   * 5. a variable bound in a pattern of a pattern matching case statement
   */
  public static boolean isParameter(@NotNull RPsiElement element) {
    // Numbered parameters are not covered here, although getParameterScope does accept them.
    return isParameterInScope(element) || isForParameter(element) || isRescueParameter(element) || isPatternMatchingParameter(element);
  }

  public static boolean isParameterInScope(@NotNull RPsiElement element) {
    return isMethodParameter(element) || isBlockParameter(element) ||
           isLambdaParameter(element) || isBlockCallLocalDeclaration(element);
  }

  public static boolean isRescueParameter(RPsiElement element) {
    final RPsiElement rescueBlock = RRescueBlockNavigator.getByRPsiElement(element);
    // Any element that the navigator maps to a rescue block counts, whatever its position inside
    // that block.
    return rescueBlock != null;
  }

  public static boolean isForParameter(RPsiElement element) {
    final PsiElement parent = element.getParent();
    // The identity check keeps uses in the loop body or the iterated expression from counting as
    // the loop variable.
    return parent instanceof RForStatement && ((RForStatement)parent).getVariable() == element;
  }

  public static boolean isBlockParameter(RPsiElement element) {
    return RArgumentListNavigator.getByArgumentContents(element) instanceof RBlockArgumentList;
  }

  public static boolean isMethodParameter(RPsiElement element) {
    // Whichever of the four container types is nearest to the argument decides. An argument nested
    // in a lambda or block inside a method is therefore not a method parameter.
    RArgument arg = RArgumentNavigator.getByParameter(element);
    return arg != null &&
           PsiTreeUtil.getParentOfType(arg, RMethod.class, RLambda.class, RBlockArgumentList.class,
                                       RBlockLocalVariables.class) instanceof RMethod;
  }

  public static boolean isLambdaParameter(RPsiElement element) {
    // This is the same nearest-container lookup as isMethodParameter, but here the lambda must be
    // the closest one.
    RArgument arg = RArgumentNavigator.getByParameter(element);
    return arg != null &&
           PsiTreeUtil.getParentOfType(arg, RMethod.class, RLambda.class, RBlockArgumentList.class,
                                       RBlockLocalVariables.class) instanceof RLambda;
  }

  public static boolean isBlockCallLocalDeclaration(RPsiElement element) {
    final PsiElement parent = element.getParent();

    // x in struct.each do |a; x|
    return parent instanceof RBlockLocalVariables;
  }

  public static boolean isPatternMatchingParameter(RPsiElement element) {
    // A compound statement stops the search, so a name used in a branch body is not taken as bound
    // by the enclosing case.
    PsiElement parent = PsiTreeUtil.getParentOfType(element, RWhenCase.class, RCompoundStatement.class, RGuardedPatternBase.class, RAssoc.class);
    // Climbs through every enclosing association. If the element sits in one that has a value but
    // lies outside that value (for example in its key), it is not a binding.
    while (parent instanceof RAssoc) {
      if (((RAssoc)parent).getValue() != null && !PsiTreeUtil.isAncestor(((RAssoc)parent).getValue(), element, false)) {
        return false;
      }
      parent = PsiTreeUtil.getParentOfType(parent, RWhenCase.class, RCompoundStatement.class, RGuardedPatternBase.class, RAssoc.class);
    }
    if (parent instanceof RGuardedPatternBase) {
      // With a guarded pattern, only names inside the pattern bind. Names in the guard condition
      // do not.
      return PsiTreeUtil.isAncestor(((RGuardedPatternBase)parent).getPattern(), element, false);
    }
    if (parent instanceof RWhenCase) {
      // Reaching the when-case directly means the element is in its pattern part. That counts only
      // when the case uses pattern matching.
      return ((RWhenCase)parent).isPatternMatching();
    }
    return false;
  }

  public static boolean isNamedParameter(@NotNull RPsiElement element) {
    RArgument arg = RArgumentNavigator.getByParameter(element);
    return arg instanceof RNamedArgument;
  }

  public static RPsiElement getParameterScope(@NotNull RPsiElement element) {
    // Order matters: the first check that matches wins. An element that passes none of them,
    // including numbered parameters, throws, so callers must only pass elements that are
    // parameters.
    if (isMethodParameter(element)) {
      return PsiTreeUtil.getParentOfType(element, RMethod.class);
    }
    if (isRescueParameter(element)) {
      return RRescueBlockNavigator.getByRPsiElement(element);
    }
    if (isBlockParameter(element)) {
      final RCodeBlock codeBlock = PsiTreeUtil.getParentOfType(element, RCodeBlock.class);
      if (codeBlock != null) {
        // A block parameter is scoped to the whole block call. If no enclosing code block exists,
        // the later checks still run.
        return codeBlock.getBlockCall();
      }
    }
    if (isForParameter(element)) {
      return PsiTreeUtil.getParentOfType(element, RForStatement.class);
    }
    if (isLambdaParameter(element)) {
      return PsiTreeUtil.getParentOfType(element, RLambda.class);
    }
    if (isBlockCallLocalDeclaration(element)) {
      // Unlike ordinary block parameters, block-local variables and numbered parameters are scoped
      // to the code block itself, not to its call.
      return PsiTreeUtil.getParentOfType(element, RCodeBlock.class);
    }
    if (isPatternMatchingParameter(element)) {
      return PsiTreeUtil.getParentOfType(element, RWhenCase.class);
    }
    if (isNumberedParameter(element)) {
      return PsiTreeUtil.getParentOfType(element, RCodeBlock.class);
    }
    throw new IllegalStateException("Cannot be called for not parameter: " + element);
  }

  public static boolean isNumberedParameter(RPsiElement element) {
    return element instanceof RIdentifier && ((RIdentifier)element).isNumberedParameter();
  }
}
