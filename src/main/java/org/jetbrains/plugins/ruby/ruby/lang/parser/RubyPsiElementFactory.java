/*
 * Turns each parser AST node into its PSI element, choosing the concrete class from the node's
 * element type. createPsiElement first lets an element type that is itself a PsiElementFactory
 * build its own element. Otherwise it walks a chain of identity comparisons against the constants
 * of RubyElementTypes and Ruby19ElementTypes, and on the first match returns a new wrapper around
 * the same node. A type matched by no branch falls through to the generic RPsiElementBaseImpl, so
 * an unmapped type still gets an element but loses any type-specific behaviour. The class keeps no
 * fields, so each call depends only on the node passed in.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.REmbeddedTopLevelContainerImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc.RAssocImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc.RAssocListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.RArrayImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.RFloatConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.RIntegerConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.RSymbolImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RExpressionSubstitutionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString.RDStringLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString.RStringLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString.RStringsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.heredocs.RHeredocIdImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.heredocs.RHeredocValueImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.regexp.RRegexpLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.words.RDSymbolsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.words.RDWordsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.words.RSymbolsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.words.RWordsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.xString.RDXStringLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RAliasStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RBreakStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RCaseStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RConditionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RDefinedStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RForStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RIfStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RLBeginStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RLEndStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RNextStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RRedoStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RRetryStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RReturnStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RUndefStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RUnlessStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RUntilStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RWhenCaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RWhileStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.RYieldStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RBeginEndBlockStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RBodyStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RCompoundStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RElseBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RElsifBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.REnsureBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RRescueBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes.RClassImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes.RClassObjectImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes.RObjectClassImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RBlockArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RFunctionArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RMethodImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RSingletonMethodImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RArgumentDestructingImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RArrayArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RBlockArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RCaptureArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RHashArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RNamedArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RPredefinedArgumentImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements.RIfModStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements.RRescueModStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements.RUnlessModStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements.RUntilModStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modifierStatements.RWhileModStatementImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modules.RModuleImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.names.RNameImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.names.RSuperClassImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RAltPatternImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RArrayPatternImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RHashPatternImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RIfGuardedPatternImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RInMatchImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RPatternExprRefImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RPatternVarRefImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RUnlessGuardedPatternImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching.RVariableBindImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RArrayIndexingImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RAssignmentExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RBitExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RBoolBinExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RBoolMatchingImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RBoolNegExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RGroupedExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RListOfExpressionsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RMathBinExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RMultiAssignmentExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RNegativeExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RRangeExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RSelfAssignmentExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RShiftExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RTernaryExpressionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RToArrayValueImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RUnaryExpressionBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators.RBraceBlockCallImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators.RBraceCodeBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators.RDoBlockCallImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators.RDoCodeBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RArgumentToBlockImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RArrayToArgumentsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RForwardArgumentsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RHashToArgumentsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RColonReferenceImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RDotReferenceImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RTopConstReferenceImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RFNameImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RFidImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RGlobalVariableImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RIdentifierImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.ROperationImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.RPseudoConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.fields.RClassVariableImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables.fields.RInstanceVariableImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.RAssocKeyImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.RLambdaCallImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.basicTypes.stringLiterals.ROneCharacterStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.controlStructures.RBlockLocalVariablesImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl.controlStructures.RLambdaImpl;

import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*;

/**
 * Holds no state, and every branch written here constructs a new object rather than reusing one,
 * so two calls with the same node return two distinct element instances unless the type's own
 * factory does otherwise.
 */
public final class RubyPsiElementFactory implements PsiElementFactory {

  /**
   * The result can be null only through the delegation step below; every branch in this method,
   * the final fallback included, returns a newly constructed element.
   */
  @Override
  @Nullable
  public PsiElement createPsiElement(@NotNull final ASTNode node) {
    // Read once and compared by reference in every branch, so the constants must be the very
    // instances the parser put on the node; an equal but distinct instance would match nothing
    // here and get only the generic element.
    final IElementType type = node.getElementType();
    // Checked before any constant, so a type that implements PsiElementFactory decides its own
    // element; if such a type also appeared in the chain below, its branch there would never run.
    if (type instanceof PsiElementFactory) {
      // Whatever the type's own factory returns, null included, is passed straight back, and the
      // generic fallback at the end is not applied to it.
      return ((PsiElementFactory) type).createPsiElement(node);
    }

    // Each branch tests a single constant and returns at once, so the first matching line wins and
    // the order only matters if one type could satisfy two conditions. Example: a node of type
    // METHOD passes the factory check without a match, skips CLASS and MODULE, and returns an
    // RMethodImpl at the METHOD branch.
    if (type == CLASS) return new RClassImpl(node);
    if (type == MODULE) return new RModuleImpl(node);

    if (type == METHOD) return new RMethodImpl(node);
    if (type == SINGLETON_METHOD) return new RSingletonMethodImpl(node);

    if (type == OBJECT_CLASS) return new RObjectClassImpl(node);

    if (type == ASSIGNMENT_EXPRESSION) return new RAssignmentExpressionImpl(node);
    // The type and class names differ here: ARRAY_REFERENCE maps to the indexing class, while the
    // ARRAY type further down maps to RArrayImpl, so the two must not be confused when adding
    // branches.
    if (type == ARRAY_REFERENCE) return new RArrayIndexingImpl(node);

    if (type == ASSOC_LIST) return new RAssocListImpl(node);

    // IDENTIFIER maps to RIdentifierImpl and is kept apart from the FID, FNAME and NAME types
    // later in the chain, each of which gets its own class.
    if (type == IDENTIFIER) return new RIdentifierImpl(node);

    if (type == COLON_REFERENCE) return new RColonReferenceImpl(node);

    if (type == DOT_REFERENCE) return new RDotReferenceImpl(node);
    // The block types BRACE_CODE_BLOCK and DO_CODE_BLOCK, and the call types DO_BLOCK_CALL here
    // and BRACE_BLOCK_CALL below, map to four separate classes, so a brace form and a do form
    // never share a PSI class.
    if (type == BRACE_CODE_BLOCK) return new RBraceCodeBlockImpl(node);
    if (type == DO_CODE_BLOCK) return new RDoCodeBlockImpl(node);
    if (type == DO_BLOCK_CALL) return new RDoBlockCallImpl(node);

    // Class variables, instance variables, globals and constants are told apart only by their
    // element type at this point, each getting its own implementation class; no node text is
    // inspected.
    if (type == CLASS_VARIABLE) return new RClassVariableImpl(node);
    if (type == INSTANCE_VARIABLE) return new RInstanceVariableImpl(node);
    if (type == GLOBAL) return new RGlobalVariableImpl(node);
    if (type == CONSTANT) return new RConstantImpl(node);
    if (type == ALIAS_STATEMENT) return new RAliasStatementImpl(node);

    if (type == BRACE_BLOCK_CALL) return new RBraceBlockCallImpl(node);
    if (type == TOP_LEVEL_CONTAINER) return new REmbeddedTopLevelContainerImpl(node);
    // CALL maps to RCallImpl, while DO_BLOCK_CALL, BRACE_BLOCK_CALL and the Ruby19ElementTypes
    // LAMBDA_CALL each map to their own class in separate branches.
    if (type == CALL) return new RCallImpl(node);

    if (type == ARRAY) return new RArrayImpl(node);
    // String-like literals come in pairs: STRING and WORDS map to the RD-prefixed classes, while
    // NI_STRING and NI_WORDS map to the classes without the D; X_STRING has only the RD form in
    // this chain.
    if (type == STRING) return new RDStringLiteralImpl(node);
    if (type == NI_STRING) return new RStringLiteralImpl(node);
    if (type == X_STRING) return new RDXStringLiteralImpl(node);
    if (type == WORDS) return new RDWordsImpl(node);
    if (type == NI_WORDS) return new RWordsImpl(node);
    if (type == REGEXP) return new RRegexpLiteralImpl(node);
    if (type == IF_STATEMENT) return new RIfStatementImpl(node);
    if (type == UNLESS_STATEMENT) return new RUnlessStatementImpl(node);
    if (type == CASE_STATEMENT) return new RCaseStatementImpl(node);
    if (type == WHILE_STATEMENT) return new RWhileStatementImpl(node);
    if (type == UNTIL_STATEMENT) return new RUntilStatementImpl(node);
    if (type == FOR_STATEMENT) return new RForStatementImpl(node);
    if (type == BEGIN_END_BLOCK_STATEMENT) return new RBeginEndBlockStatementImpl(node);

    // HEREDOC_VALUE here and HEREDOC_ID further down are separate branches, so a heredoc's
    // identifier node and its value node become two distinct element classes.
    if (type == HEREDOC_VALUE) return new RHeredocValueImpl(node);

    if (type == GROUPED_EXPRESSION) return new RGroupedExpressionImpl(node);
    // Unlike its neighbours, UNARY_EXPRESSION instantiates RUnaryExpressionBase directly rather
    // than a class with the Impl suffix.
    if (type == UNARY_EXPRESSION) return new RUnaryExpressionBase(node);
    if (type == MATH_BINARY_EXPRESSION) return new RMathBinExpressionImpl(node);
    if (type == NEGATIVE_EXPRESSION) return new RNegativeExpressionImpl(node);
    if (type == BOOL_BINARY_EXPRESSION) return new RBoolBinExpressionImpl(node);
    if (type == BOOL_NEGATIVE_EXPRESSION) return new RBoolNegExpressionImpl(node);
    if (type == BOOL_MATCHING_EXPRESSION) return new RBoolMatchingImpl(node);
    if (type == SHIFT_EXPRESSION) return new RShiftExpressionImpl(node);
    if (type == BIT_EXPRESSION) return new RBitExpressionImpl(node);
    if (type == RANGE_EXPRESSION) return new RRangeExpressionImpl(node);
    if (type == TERNARY_EXPRESSION) return new RTernaryExpressionImpl(node);
    // SELF_ASSIGNMENT_EXPRESSION and MULTI_ASSIGNMENT_EXPRESSION each have their own class,
    // separate from the ASSIGNMENT_EXPRESSION branch near the top of the chain.
    if (type == SELF_ASSIGNMENT_EXPRESSION) return new RSelfAssignmentExpressionImpl(node);
    if (type == MULTI_ASSIGNMENT_EXPRESSION) return new RMultiAssignmentExpressionImpl(node);
    if (type == TO_ARRAY_VALUE) return new RToArrayValueImpl(node);
    if (type == LIST_OF_EXPRESSIONS) return new RListOfExpressionsImpl(node);

    if (type == HEREDOC_ID) return new RHeredocIdImpl(node);

    // STRINGS is a different type from STRING above and maps to RStringsImpl; the names differ by
    // one letter, so a new or moved branch must compare against the intended constant.
    if (type == STRINGS) return new RStringsImpl(node);
    if (type == EXPR_SUBTITUTION) return new RExpressionSubstitutionImpl(node);

    // Function, command and block argument lists are three separate types with three separate
    // classes; the following types ARG_TO_BLOCK, ARRAY_TO_ARGS and FORWARD_ARGS each get a class
    // from the methodCall package.
    if (type == FUNCTION_ARGUMENT_LIST) return new RFunctionArgumentListImpl(node);
    if (type == COMMAND_ARGUMENT_LIST) return new RCommandArgumentListImpl(node);
    if (type == BLOCK_ARGUMENT_LIST) return new RBlockArgumentListImpl(node);
    if (type == ARG_TO_BLOCK) return new RArgumentToBlockImpl(node);
    if (type == ARRAY_TO_ARGS) return new RArrayToArgumentsImpl(node);
    if (type == FORWARD_ARGS) return new RForwardArgumentsImpl(node);

    // Numeric literals are split purely by type: INTEGER and FLOAT nodes get different classes
    // here, and reading the literal's text is left to those classes.
    if (type == INTEGER) return new RIntegerConstantImpl(node);
    if (type == FLOAT) return new RFloatConstantImpl(node);
    if (type == ASSOC) return new RAssocImpl(node);
    if (type == FID) return new RFidImpl(node);
    if (type == SYMBOL) return new RSymbolImpl(node);

    if (type == PSEUDO_CONSTANT) return new RPseudoConstantImpl(node);
    if (type == TOP_CONST_REF) return new RTopConstReferenceImpl(node);
    // The P_-prefixed types each map to their own class from the patternMatching package, one
    // class per type in this group.
    if (type == P_VAR_REF) return new RPatternVarRefImpl(node);
    if (type == P_EXPR_REF) return new RPatternExprRefImpl(node);

    if (type == P_ARRAY_PATTERN) return new RArrayPatternImpl(node);
    if (type == P_HASH_PATTERN) return new RHashPatternImpl(node);
    if (type == P_ALTERNATIVES) return new RAltPatternImpl(node);
    if (type == P_VARIABLE_BIND) return new RVariableBindImpl(node);
    // The if and unless guards map to separate classes, so which guard a node holds is fixed by
    // the type the parser chose and is not inspected here.
    if (type == P_IF_GUARD) return new RIfGuardedPatternImpl(node);
    if (type == P_UNLESS_GUARD) return new RUnlessGuardedPatternImpl(node);

    if (type == IF_MOD_STATEMENT) return new RIfModStatementImpl(node);

    if (type == UNLESS_MOD_STATEMENT) return new RUnlessModStatementImpl(node);
    // WHEN_CASE and IN_CASE both yield RWhenCaseImpl, so the element's class alone cannot tell
    // them apart; the distinct type remains available from the node. IN_MATCH, by contrast, has
    // its own class.
    if (type == WHEN_CASE) return new RWhenCaseImpl(node);
    if (type == IN_CASE) return new RWhenCaseImpl(node);
    if (type == IN_MATCH) return new RInMatchImpl(node);
    if (type == WHILE_MOD_STATEMENT) return new RWhileModStatementImpl(node);
    if (type == UNTIL_MOD_STATEMENT) return new RUntilModStatementImpl(node);

    if (type == DEFINED_STATEMENT) return new RDefinedStatementImpl(node);
    if (type == YIELD_STATEMENT) return new RYieldStatementImpl(node);
    // As with the case branches, YIELD_STATEMENT and YIELD_CALL share RYieldStatementImpl, and
    // only node.getElementType() distinguishes the two.
    if (type == YIELD_CALL) return new RYieldStatementImpl(node);
    if (type == RETURN_STATEMENT) return new RReturnStatementImpl(node);
    if (type == RETRY_STATEMENT) return new RRetryStatementImpl(node);
    if (type == BREAK_STATEMENT) return new RBreakStatementImpl(node);
    if (type == NEXT_STATEMENT) return new RNextStatementImpl(node);
    if (type == UNDEF_STATEMENT) return new RUndefStatementImpl(node);
    if (type == REDO_STATEMENT) return new RRedoStatementImpl(node);
    // LBEGIN_STATEMENT and LEND_STATEMENT map to their own classes, apart from
    // BEGIN_END_BLOCK_STATEMENT earlier in the chain.
    if (type == LBEGIN_STATEMENT) return new RLBeginStatementImpl(node);
    if (type == LEND_STATEMENT) return new RLEndStatementImpl(node);

    // RESCUE_MOD_STATEMENT sits apart from the other modifier statements but, like them, has its
    // own class; its position has no effect because each branch tests one constant.
    if (type == RESCUE_MOD_STATEMENT) return new RRescueModStatementImpl(node);

    if (type == SUPER_CLASS) return new RSuperClassImpl(node);
    if (type == NAME) return new RNameImpl(node);
    if (type == CLASS_OBJECT) return new RClassObjectImpl(node);
    if (type == FNAME) return new RFNameImpl(node);

    // Each argument kind in this group maps to its own class from the arguments package, keyed
    // only by element type.
    if (type == ARGUMENT) return new RArgumentImpl(node);
    if (type == ARGUMENT_DESTRUCTING) return new RArgumentDestructingImpl(node);
    if (type == BLOCK_ARGUMENT) return new RBlockArgumentImpl(node);
    if (type == ARRAY_ARGUMENT) return new RArrayArgumentImpl(node);
    if (type == PREDEFINED_ARGUMENT) return new RPredefinedArgumentImpl(node);
    if (type == NAMED_ARGUMENT) return new RNamedArgumentImpl(node);
    if (type == HASH_ARGUMENT) return new RHashArgumentImpl(node);
    if (type == CAPTURE_ARGUMENT) return new RCaptureArgumentImpl(node);

    if (type == CONDITION) return new RConditionImpl(node);
    if (type == ELSE_BLOCK) return new RElseBlockImpl(node);
    if (type == ELSIF_BLOCK) return new RElsifBlockImpl(node);
    if (type == RESCUE_BLOCK) return new RRescueBlockImpl(node);
    if (type == ENSURE_BLOCK) return new REnsureBlockImpl(node);

    // COMPOUND_STATEMENT and BODY_STATEMENT are distinct types, each with its own class from the
    // blocks package.
    if (type == COMPOUND_STATEMENT) return new RCompoundStatementImpl(node);
    if (type == BODY_STATEMENT) return new RBodyStatementImpl(node);

    if (type == OP) return new ROperationImpl(node);

    // These constants are qualified with Ruby19ElementTypes because the static import covers only
    // RubyElementTypes; with no import for it, that class resolves from this same package.
    if (type == Ruby19ElementTypes.ONE_CHARACTER_STRING) return new ROneCharacterStringImpl(node);
    if (type == Ruby19ElementTypes.LAMBDA) return new RLambdaImpl(node);
    // ASSOC_KEY here is a separate type from ASSOC and ASSOC_LIST in the main chain and gets its
    // own class.
    if (type == Ruby19ElementTypes.ASSOC_KEY) return new RAssocKeyImpl(node);
    if (type == Ruby19ElementTypes.BLOCK_LOCAL_VARIABLES) return new RBlockLocalVariablesImpl(node);
    if (type == Ruby19ElementTypes.LAMBDA_CALL) return new RLambdaCallImpl(node);
    // SYMBOLS and NI_SYMBOLS follow the same pairing as WORDS and NI_WORDS: the unprefixed type
    // gets the RD class, the NI type the plain one.
    if (type == Ruby19ElementTypes.SYMBOLS) return new RDSymbolsImpl(node);
    if (type == Ruby19ElementTypes.NI_SYMBOLS) return new RSymbolsImpl(node);
    if (type == Ruby19ElementTypes.HASH_TO_ARGS) return new RHashToArgumentsImpl(node);

    // Reached by every type not matched above, including types added to the element type classes
    // without a branch here. Such nodes still get a PSI element, but only the generic base
    // behaviour, so a new type that needs its own class must either get a branch before this line
    // or implement PsiElementFactory itself.
    return new RPsiElementBaseImpl(node);
  }
}
