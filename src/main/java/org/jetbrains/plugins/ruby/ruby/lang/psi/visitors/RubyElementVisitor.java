/*
 * Gives each kind of Ruby PSI element its own visit method, so a subclass overrides only the kinds
 * it handles. Each default passes the element one step up. Some kinds go to a more general Ruby
 * method (string literals, assignments, binary and unary expressions, block calls, references,
 * names, arguments, argument lists), files go to the platform's visitFile, and the rest go
 * straight to visitElement. An override that does not call super ends that chain for the element,
 * so the more general methods never see it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.visitors;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.erb.psi.ErbFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RFloatConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RIntegerConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RExpressionSubstitution;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStrings;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RWords;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocId;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RBreakStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCaseStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RDefinedStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RForStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RIfStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLBeginStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RNextStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RRedoStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RRetryStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RReturnStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUndefStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUnlessStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUntilStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhenCase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhileStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBeginEndBlockStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElsifBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentDestructing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RNamedArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RIfModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RRescueModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RUnlessModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RUntilModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RWhileModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RAltPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RArrayPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RHashPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RIfGuardedPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RInMatch;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RPatternExprRef;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RPatternVarRef;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RUnlessGuardedPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RVariableBind;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArray;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBinaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolBinExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolMatchingExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolNegExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RMultiAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RRangeExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RSelfAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RUnaryExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBraceBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBraceCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RArgumentToBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RArrayToArguments;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RForwardArguments;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RHashToArguments;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RDotReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RBlockLocalVariables;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFid;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RPseudoConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RInstanceVariable;

/**
 * Visitor over the Ruby PSI: each element calls the method of its kind. Each default goes on to the method of a more
 * general kind and ends in visitElement (a singleton method does not count as a method here).
 */
public class RubyElementVisitor extends PsiElementVisitor {
  /**
   * Ruby files and ERB files both end in the platform's visitFile, so a single visitFile override
   * sees either kind.
   */
  public void visitRFile(@NotNull RFile file) {
    visitFile(file);
  }

  public void visitErbFile(@NotNull ErbFile file) {
    visitFile(file);
  }

  public void visitRAssoc(@NotNull RAssoc assoc) {
    visitElement(assoc);
  }

  /**
   * The assoc list and each RAssoc have separate methods that do not chain to each other;
   * overriding one does not cover the other.
   */
  public void visitRAssocList(@NotNull RAssocList assocList) {
    visitElement(assocList);
  }

  public void visitRArray(@NotNull RArray array) {
    visitElement(array);
  }

  public void visitRFloatConstant(@NotNull RFloatConstant floatConstant) {
    visitElement(floatConstant);
  }

  public void visitRIntegerConstant(@NotNull RIntegerConstant integerConstant) {
    visitElement(integerConstant);
  }

  public void visitRSymbol(@NotNull RSymbol symbol) {
    visitElement(symbol);
  }

  public void visitRExpressionSubstitution(@NotNull RExpressionSubstitution substitution) {
    visitElement(substitution);
  }

  /**
   * Base of the string literal chain: visitRDStringLiteral and visitRHeredocValue both land here
   * before visitElement.
   */
  public void visitRStringLiteral(@NotNull RStringLiteral stringLiteral) {
    visitElement(stringLiteral);
  }

  /**
   * Takes the same RStringLiteral type as visitRStringLiteral and falls into it, so one override
   * there covers both.
   */
  public void visitRDStringLiteral(@NotNull RStringLiteral stringLiteral) {
    visitRStringLiteral(stringLiteral);
  }

  /**
   * Heredoc values count as string literals by default, so a visitRStringLiteral override sees
   * them unless this method is overridden without super.
   */
  public void visitRHeredocValue(@NotNull RHeredocValue heredocValue) {
    visitRStringLiteral(heredocValue);
  }

  /**
   * RStrings goes to visitElement, not visitRStringLiteral, so string literal overrides do not see
   * it.
   */
  public void visitRStrings(@NotNull RStrings strings) {
    visitElement(strings);
  }

  /**
   * Unlike the heredoc value, the heredoc id skips the string literal chain and goes straight to
   * visitElement.
   */
  public void visitRHeredocId(@NotNull RHeredocId heredocId) {
    visitElement(heredocId);
  }

  public void visitRWords(@NotNull RWords words) {
    visitElement(words);
  }

  /**
   * Unlike the string literal pair, this method does not pass through visitRWords; it goes
   * straight to visitElement, so overriding visitRWords alone misses these elements.
   */
  public void visitRDWords(@NotNull RWords words) {
    visitElement(words);
  }

  /**
   * visitRSymbols and visitRDSymbols also take an RWords yet skip visitRWords, so a visitor that
   * wants every RWords must override all four methods.
   */
  public void visitRSymbols(@NotNull RWords words) {
    visitElement(words);
  }

  public void visitRDSymbols(@NotNull RWords words) {
    visitElement(words);
  }

  /**
   * Array indexing reaches neither visitRCall nor visitRBinaryExpression by default.
   */
  public void visitRArrayIndexing(@NotNull RArrayIndexing arrayIndexing) {
    visitElement(arrayIndexing);
  }

  /**
   * Base of the assignment chain: multiple assignments and self-assignments land here before
   * visitElement.
   */
  public void visitRAssignmentExpression(@NotNull RAssignmentExpression assignmentExpression) {
    visitElement(assignmentExpression);
  }

  /**
   * Overriding this without calling super keeps multiple assignments away from
   * visitRAssignmentExpression.
   */
  public void visitRMultiAssignmentExpression(@NotNull RMultiAssignmentExpression assignmentExpression) {
    visitRAssignmentExpression(assignmentExpression);
  }

  public void visitRSelfAssignmentExpression(@NotNull RSelfAssignmentExpression assignmentExpression) {
    visitRAssignmentExpression(assignmentExpression);
  }

  /**
   * Base of the binary chain: boolean binary, matching and range expressions all end here before
   * visitElement.
   */
  public void visitRBinaryExpression(@NotNull RBinaryExpression binaryExpression) {
    visitElement(binaryExpression);
  }

  public void visitRBoolBinExpression(@NotNull RBoolBinExpression binaryExpression) {
    visitRBinaryExpression(binaryExpression);
  }

  public void visitRBoolMatchingExpression(@NotNull RBoolMatchingExpression binaryExpression) {
    visitRBinaryExpression(binaryExpression);
  }

  /**
   * Ranges are treated as binary expressions by default, so a visitRBinaryExpression override also
   * sees `a..b`.
   */
  public void visitRRangeExpression(@NotNull RRangeExpression binaryExpression) {
    visitRBinaryExpression(binaryExpression);
  }

  /**
   * Base of the unary chain; visitRBoolNegExpression lands here.
   */
  public void visitRUnaryExpression(@NotNull RUnaryExpression unaryExpression) {
    visitElement(unaryExpression);
  }

  public void visitRBoolNegExpression(@NotNull RBoolNegExpression unaryExpression) {
    visitRUnaryExpression(unaryExpression);
  }

  /**
   * This name has no R prefix, unlike its neighbours, so an override must use this exact name or
   * it never runs.
   */
  public void visitGroupedExpression(@NotNull RGroupedExpression groupedExpression) {
    visitElement(groupedExpression);
  }

  public void visitRListOfExpressions(@NotNull RListOfExpressions listOfExpressions) {
    visitElement(listOfExpressions);
  }

  /**
   * Base of the block call chain: brace and do block calls both end here.
   */
  public void visitRBlockCall(@NotNull RBlockCall blockCall) {
    visitElement(blockCall);
  }

  public void visitRBraceBlockCall(@NotNull RBraceBlockCall blockCall) {
    visitRBlockCall(blockCall);
  }

  public void visitRDoBlockCall(@NotNull RDoBlockCall blockCall) {
    visitRBlockCall(blockCall);
  }

  /**
   * Brace code blocks and do code blocks share no method; each goes to visitElement, so a visitor
   * of all code blocks needs both overrides.
   */
  public void visitRBraceCodeBlock(@NotNull RBraceCodeBlock codeBlock) {
    visitElement(codeBlock);
  }

  public void visitRDoCodeBlock(@NotNull RDoCodeBlock codeBlock) {
    visitElement(codeBlock);
  }

  /**
   * Block calls do not pass through here, because visitRBlockCall goes to visitElement, so a
   * visitor of every call form also needs visitRBlockCall.
   */
  public void visitRCall(@NotNull RCall call) {
    visitElement(call);
  }

  /**
   * None of the four argument forms here (block, array, hash and forwarded arguments) passes
   * through visitRArgument.
   */
  public void visitRArgumentToBlock(@NotNull RArgumentToBlock argument) {
    visitElement(argument);
  }

  public void visitRArrayToArguments(@NotNull RArrayToArguments argument) {
    visitElement(argument);
  }

  public void visitRHashToArguments(@NotNull RHashToArguments argument) {
    visitElement(argument);
  }

  public void visitRForwardArguments(@NotNull RForwardArguments argument) {
    visitElement(argument);
  }

  /**
   * Base of the reference chain: colon and dot references land here.
   */
  public void visitRReference(@NotNull RReference reference) {
    visitElement(reference);
  }

  public void visitRColonReference(@NotNull RColonReference reference) {
    visitRReference(reference);
  }

  public void visitRDotReference(@NotNull RDotReference reference) {
    visitRReference(reference);
  }

  /**
   * Top-level constant references skip visitRReference and go straight to visitElement.
   */
  public void visitRTopConstReference(@NotNull RTopConstReference reference) {
    visitElement(reference);
  }

  /**
   * RIdentifier, RConstant, RFid and RPseudoConstant are all RPossibleCall, yet they share no
   * visit method, so each one must be overridden on its own.
   */
  public void visitRIdentifier(@NotNull RIdentifier identifier) {
    visitElement(identifier);
  }

  public void visitRConstant(@NotNull RConstant constant) {
    visitElement(constant);
  }

  public void visitRGlobalVariable(@NotNull RGlobalVariable globalVariable) {
    visitElement(globalVariable);
  }

  public void visitRFName(@NotNull RFName fName) {
    visitElement(fName);
  }

  public void visitRFid(@NotNull RFid fid) {
    visitElement(fid);
  }

  public void visitRPseudoConstant(@NotNull RPseudoConstant pseudoConstant) {
    visitElement(pseudoConstant);
  }

  /**
   * Class and instance variables are both RField, but there is no visitRField, so a visitor of all
   * fields overrides both methods.
   */
  public void visitRClassVariable(@NotNull RClassVariable classVariable) {
    visitElement(classVariable);
  }

  public void visitRInstanceVariable(@NotNull RInstanceVariable instanceVariable) {
    visitElement(instanceVariable);
  }

  /**
   * Classes, object classes and class objects each go to visitElement with no shared method
   * between them; modules are separate too.
   */
  public void visitRClass(@NotNull RClass rClass) {
    visitElement(rClass);
  }

  public void visitRObjectClass(@NotNull RObjectClass objectClass) {
    visitElement(objectClass);
  }

  public void visitRClassObject(@NotNull RClassObject classObject) {
    visitElement(classObject);
  }

  public void visitRModule(@NotNull RModule module) {
    visitElement(module);
  }

  public void visitRMethod(@NotNull RMethod method) {
    visitElement(method);
  }

  public void visitRSingletonMethod(@NotNull RSingletonMethod method) {
    visitElement(method);
  }

  /**
   * Base of the name chain; superclass names land here via visitRSuperClass.
   */
  public void visitRName(@NotNull RName name) {
    visitElement(name);
  }

  public void visitRSuperClass(@NotNull RSuperClass superClass) {
    visitRName(superClass);
  }

  /**
   * Block argument lists land here, so an override sees both kinds of list.
   */
  public void visitRArgumentList(@NotNull RArgumentList argumentList) {
    visitElement(argumentList);
  }

  public void visitRBlockArgumentList(@NotNull RBlockArgumentList argumentList) {
    visitRArgumentList(argumentList);
  }

  /**
   * Base of the argument chain: destructuring and named arguments land here.
   */
  public void visitRArgument(@NotNull RArgument argument) {
    visitElement(argument);
  }

  public void visitRArgumentDestructing(@NotNull RArgumentDestructing argument) {
    visitRArgument(argument);
  }

  public void visitRNamedArgument(@NotNull RNamedArgument argument) {
    visitRArgument(argument);
  }

  public void visitRCompoundStatement(@NotNull RCompoundStatement compoundStatement) {
    visitElement(compoundStatement);
  }

  public void visitRBeginEndBlockStatement(@NotNull RBeginEndBlockStatement statement) {
    visitElement(statement);
  }

  /**
   * The else, elsif, ensure and rescue blocks are not chained to one another or to a statement
   * method.
   */
  public void visitRElseBlock(@NotNull RElseBlock block) {
    visitElement(block);
  }

  public void visitRElsifBlock(@NotNull RElsifBlock block) {
    visitElement(block);
  }

  public void visitREnsureBlock(@NotNull REnsureBlock block) {
    visitElement(block);
  }

  public void visitRRescueBlock(@NotNull RRescueBlock block) {
    visitElement(block);
  }

  public void visitRCondition(@NotNull RCondition condition) {
    visitElement(condition);
  }

  /**
   * The statement methods here and the modifier statement methods below share no chain, so
   * visitRIfStatement does not see RIfModStatement elements.
   */
  public void visitRIfStatement(@NotNull RIfStatement statement) {
    visitElement(statement);
  }

  public void visitRUnlessStatement(@NotNull RUnlessStatement statement) {
    visitElement(statement);
  }

  public void visitRWhileStatement(@NotNull RWhileStatement statement) {
    visitElement(statement);
  }

  public void visitRUntilStatement(@NotNull RUntilStatement statement) {
    visitElement(statement);
  }

  public void visitRForStatement(@NotNull RForStatement statement) {
    visitElement(statement);
  }

  public void visitRCaseStatement(@NotNull RCaseStatement statement) {
    visitElement(statement);
  }

  public void visitRWhenCase(@NotNull RWhenCase whenCase) {
    visitElement(whenCase);
  }

  public void visitRBreakStatement(@NotNull RBreakStatement statement) {
    visitElement(statement);
  }

  public void visitRNextStatement(@NotNull RNextStatement statement) {
    visitElement(statement);
  }

  public void visitRRedoStatement(@NotNull RRedoStatement statement) {
    visitElement(statement);
  }

  public void visitRRetryStatement(@NotNull RRetryStatement statement) {
    visitElement(statement);
  }

  public void visitRReturnStatement(@NotNull RReturnStatement statement) {
    visitElement(statement);
  }

  public void visitRYieldStatement(@NotNull RYieldStatement statement) {
    visitElement(statement);
  }

  public void visitRUndefStatement(@NotNull RUndefStatement statement) {
    visitElement(statement);
  }

  public void visitRDefinedStatement(@NotNull RDefinedStatement statement) {
    visitElement(statement);
  }

  public void visitRLBeginStatement(@NotNull RLBeginStatement statement) {
    visitElement(statement);
  }

  public void visitRIfModStatement(@NotNull RIfModStatement statement) {
    visitElement(statement);
  }

  public void visitRUnlessModStatement(@NotNull RUnlessModStatement statement) {
    visitElement(statement);
  }

  public void visitRWhileModStatement(@NotNull RWhileModStatement statement) {
    visitElement(statement);
  }

  public void visitRUntilModStatement(@NotNull RUntilModStatement statement) {
    visitElement(statement);
  }

  public void visitRRescueModStatement(@NotNull RRescueModStatement statement) {
    visitElement(statement);
  }

  /**
   * The pattern methods below each go straight to visitElement; guarded, alternative, array and
   * hash patterns share no common pattern method.
   */
  public void visitRInMatch(@NotNull RInMatch inMatch) {
    visitElement(inMatch);
  }

  public void visitRArrayPattern(@NotNull RArrayPattern pattern) {
    visitElement(pattern);
  }

  public void visitRHashPattern(@NotNull RHashPattern pattern) {
    visitElement(pattern);
  }

  public void visitRAltPattern(@NotNull RAltPattern pattern) {
    visitElement(pattern);
  }

  public void visitRIfGuardedPattern(@NotNull RIfGuardedPattern pattern) {
    visitElement(pattern);
  }

  public void visitRUnlessGuardedPattern(@NotNull RUnlessGuardedPattern pattern) {
    visitElement(pattern);
  }

  public void visitRVariableBind(@NotNull RVariableBind bind) {
    visitElement(bind);
  }

  public void visitRPatternVarRef(@NotNull RPatternVarRef ref) {
    visitElement(ref);
  }

  public void visitRPatternExprRef(@NotNull RPatternExprRef ref) {
    visitElement(ref);
  }

  public void visitRLambda(@NotNull RLambda lambda) {
    visitElement(lambda);
  }

  /**
   * The name is singular and has no R prefix, while the parameter holds RBlockLocalVariables;
   * overrides must match this exact name.
   */
  public void visitBlockLocalVariable(@NotNull RBlockLocalVariables variables) {
    visitElement(variables);
  }
}
