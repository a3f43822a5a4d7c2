/*
 * Turns a Sorbet `sig { ... }` block that directly precedes a method definition into an RSignature
 * of named parameter types and a return type. parse checks the PSI shape, then
 * decomposeChainedCall flattens the block's single chained statement into (name, arguments) pairs
 * in source order. The last pair is read as the return part and the one before it as params.
 * parseType maps each type expression to a SerializableType recursively, using extractGenerics to
 * split off generic arguments and parseProcType for `T.proc` chains, which reuse the same
 * params/returns logic. Unsupported shapes become SerializableTypeUtil.EMPTY rather than an error.
 */
package org.jetbrains.plugins.ruby.sorbet;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.RSignature;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.ModuleOrClassType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RMethodWithPossibleInlineVisibilityModifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RDotReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public final class SorbetSigParser {

  public static final String SIG = "sig";
  public static final String VOID = "void";
  public static final String RETURNS = "returns";
  public static final String PARAMS = "params";
  public static final String BOOLEAN = "T::Boolean";
  public static final String TYPENAME_T = "T";
  /**
   * Matched against the exact source text of the type constant, so both the `T::` and the bare
   * spellings are listed; only the first generic argument is used as the element type.
   */
  public static final Set<String> COLLECTION_WRAPPERS =
    Set.of("T::Array", "T::Set", "T::Enumerable", "T::Range", "Array", "Set", "Enumerable", "Range");
  private static final Set<String> HASH_WRAPPERS = Set.of("T::Hash", "Hash");
  public static final String UNION_TYPE = "T.any";
  public static final String CLASS_TYPE = "T.class_of";
  /**
   * Tested as a text prefix of the whole type expression, so any chain starting `T.proc.` is
   * routed to parseProcType.
   */
  private static final String PROC_PREFIX = "T.proc.";
  public static final String PROC = "proc";
  public static final String BIND = "bind";
  public static final String UNTYPED = "T.untyped";

  private SorbetSigParser() {
  }

  @Nullable
  public static RSignature parse(@NotNull PsiElement signatureStatement) {
    if (!(signatureStatement instanceof RBlockCall))
      return null;
    RPsiElement nextSibling = PsiTreeUtil.getNextSiblingOfType(signatureStatement, RPsiElement.class);
    if (RMethodWithPossibleInlineVisibilityModifier.from(nextSibling) == null)
      return null;

    if (!SIG.equals(((RBlockCall)signatureStatement).getCall().getCommand()))
      return null;

    // sig {...}
    return parseMethodSignature(((RBlockCall)signatureStatement).getBlock().getCompoundStatement());
  }

  @Nullable
  private static RSignature parseMethodSignature(RCompoundStatement statement) {
    List<RPsiElement> statements = statement.getStatements();
    if (statements.size() != 1)
      return null;
    // expected single statement - chained calls of sorbet, like params, returns, override
    RPsiElement call = statements.iterator().next();
    List<Pair<@Nullable String, @Nullable RListOfExpressions>> chainedCall = decomposeChainedCall(call);
    Pair<@Nullable String, @Nullable RListOfExpressions> returns = !chainedCall.isEmpty() ? chainedCall.get(chainedCall.size() - 1) : null;
    Pair<@Nullable String, @Nullable RListOfExpressions> params =
      chainedCall.size() > 1 ? chainedCall.get(chainedCall.size() - 2) : null;
    return new RSignature(parseParams(params), parseReturns(returns));
  }

  @NotNull
  private static List<RSignature.TypedArgument> parseParams(@Nullable Pair<@Nullable String, @Nullable RListOfExpressions> params) {
    // An empty list also results when the second-to-last link is something else, such as
    // `override` in `override.void`.
    if (params == null || !PARAMS.equals(params.getFirst()) || params.getSecond() == null) {
      return Collections.emptyList();
    }
    else {
      List<RPsiElement> arguments = params.getSecond().getElements();
      List<RSignature.TypedArgument> result = new ArrayList<>(arguments.size());
      for (RPsiElement argument : arguments) {
        // Only `name: Type` pairs are kept; other arguments, and pairs with an empty key or no
        // value, are skipped without error.
        if (!(argument instanceof RAssoc))
          continue;
        String argumentName = ((RAssoc)argument).getKeyText();
        RPsiElement argumentValue = ((RAssoc)argument).getValue();
        if (!StringUtil.isEmpty(argumentName) && argumentValue != null)
          result.add(new RSignature.TypedArgument(argumentName, parseType(argumentValue)));
      }
      return result;
    }
  }

  @NotNull
  private static SerializableType parseReturns(@Nullable Pair<@Nullable String, @Nullable RListOfExpressions> returnsCall) {
    if (returnsCall == null)
      return SerializableTypeUtil.EMPTY;
    RListOfExpressions argumentsExpr = returnsCall.getSecond();
    // `void` and any call without arguments give EMPTY; `returns` is honored only with exactly one
    // argument, and anything else also gives EMPTY.
    if (VOID.equals(returnsCall.getFirst()) && argumentsExpr == null) { // void
      return SerializableTypeUtil.EMPTY;
    }
    else if (argumentsExpr == null) { // call without arguments
      return SerializableTypeUtil.EMPTY;
    }
    else {
      List<RPsiElement> arguments = argumentsExpr.getElements();
      if (RETURNS.equals(returnsCall.getFirst()) && arguments.size() == 1) {
        // returns(CustomModuleSerializableType)
        PsiElement returns = arguments.iterator().next();
        return parseType(returns);
      }
      else { // other cases are not supported
        return SerializableTypeUtil.EMPTY;
      }
    }
  }

  @NotNull
  private static SerializableType parseType(@Nullable PsiElement typeWithPossibleGenerics) {
    if (typeWithPossibleGenerics == null)
      return SerializableTypeUtil.EMPTY;

    var pair = extractGenerics(typeWithPossibleGenerics);
    PsiElement typeValue = pair.getFirst();
    List<? extends PsiElement> genericValues = pair.getSecond();
    String valueText = typeValue.getText();
    if (typeValue instanceof RConstant || typeValue instanceof RColonReference /* namespaced constant*/ ) {
      // `T::Set[Integer]` becomes a collection of fully qualified `Set` with element type Integer.
      if (COLLECTION_WRAPPERS.contains(valueText)) {
        return SerializableTypeUtil.createCollectionType(
          SerializableTypeUtil.createFullyQualifiedType(unwrapStdClass(valueText)),
          genericValues.isEmpty() ? SerializableTypeUtil.EMPTY : parseType(genericValues.get(0))
        );
      }
      else if (HASH_WRAPPERS.contains(valueText)) {
        // The hash type is always named `Hash`, whichever of the two spellings was written.
        return SerializableTypeUtil.createHashType(
          SerializableTypeUtil.createFullyQualifiedType("Hash"),
          genericValues.isEmpty() ? SerializableTypeUtil.EMPTY : parseType(genericValues.get(0)),
          genericValues.size() < 2 ? SerializableTypeUtil.EMPTY : parseType(genericValues.get(1))
        );
      }
      else if (BOOLEAN.equals(valueText)) {
        return SerializableTypeUtil.BOOLEAN;
      }
      else if (TYPENAME_T.equals(valueText)) {
        // T.class_of(type) - the class object of the given type
        return genericValues.isEmpty() ? SerializableTypeUtil.EMPTY : new ModuleOrClassType(parseType(genericValues.get(0)));
      }
      else {
        // constant is treated as qualified type
        return SerializableTypeUtil.createQualifiedType(valueText);
      }

    }
    else if (typeValue instanceof RCall && UNION_TYPE.equals(((RCall)typeValue).getCommand())) { // union present as call
      // Each argument of `T.any(A, B)` is parsed recursively, so nested generics and unions work
      // inside the union.
      return SerializableTypeUtil.createUnionType(ContainerUtil.map(((RCall)typeValue).getArguments(), SorbetSigParser::parseType));
    }
    else if (typeValue instanceof RDotReference && UNTYPED.equals(typeValue.getText())) {
      // T.untyped is treated as empty serializable type
      return SerializableTypeUtil.EMPTY;
    }
    else if (valueText.startsWith(PROC_PREFIX)) {
      // Checked last, so a proc chain is handled only when none of the branches above matched.
      return parseProcType(typeValue);
    }

    // Any other shape, such as a call that is not `T.any`, yields EMPTY.
    return SerializableTypeUtil.EMPTY;
  }

  @NotNull
  private static SerializableType parseProcType(PsiElement call) {
    List<Pair<@Nullable String, @Nullable RListOfExpressions>> chainedCall = decomposeChainedCall(call);
    if (chainedCall.size() < 3)
      return SerializableTypeUtil.EMPTY;

    // parseType calls this only for text starting with `T.proc.`, so the first two links are
    // expected to be T and proc.
    assert TYPENAME_T.equals(chainedCall.get(0).getFirst()) && PROC.equals(chainedCall.get(1).getFirst());

    SerializableType bindType;
    // A bind is recognized only as the third link, as in `T.proc.bind(Foo).void`, and only its
    // first argument is used.
    if (BIND.equals(chainedCall.get(2).getFirst()) && chainedCall.get(2).getSecond() != null) {
      bindType = parseType(chainedCall.get(2).getSecond().getFirstElement());
    }
    else {
      bindType = SerializableTypeUtil.EMPTY;
    }

    Pair<@Nullable String, @Nullable RListOfExpressions> returns = chainedCall.get(chainedCall.size() - 1);
    Pair<@Nullable String, @Nullable RListOfExpressions> params = chainedCall.get(chainedCall.size() - 2);

    return SerializableTypeUtil.createProcType(bindType, new RSignature(parseParams(params), parseReturns(returns)));
  }

  /**
   * Separates a type from its generic arguments: `X[A, B]` gives (X, [A, B]), `T.class_of(X)`
   * gives (receiver, [X]), and anything else gives (element, []).
   */
  private static Pair<? extends PsiElement, List<? extends PsiElement>> extractGenerics(@NotNull PsiElement element) {
    if (element instanceof RArrayIndexing) {
      return Pair.create(((RArrayIndexing)element).getReceiver(), ((RArrayIndexing)element).getIndexes());
    }
    else if (element instanceof RCall && CLASS_TYPE.equals(((RCall)element).getCommand())) {
      return Pair.create(((RCall)element).getReceiver(), ((RCall)element).getArguments());
    }
    return Pair.create(element, Collections.emptyList());
  }

  @NotNull
  private static List<Pair<@Nullable String, @Nullable RListOfExpressions>> decomposeChainedCall(@NotNull PsiElement call) {
    List<Pair<String, RListOfExpressions>> result = new ArrayList<>();
    while (call != null) {
      // The arguments must be read before `call` is replaced by its command element below.
      RListOfExpressions params = call instanceof RCall ? ((RCall)call).getCallArguments() : null;
      if (call instanceof RCall) {
        call = ((RCall)call).getPsiCommand();
      }
      String name;
      if (call instanceof RDotReference) {
        name = ((RDotReference)call).getCommand();
      }
      else {
        // A link that is not a dot reference is the head of the chain, such as `T` or `params`;
        // its full text becomes the name and the walk stops.
        name = call.getText();
      }
      result.add(Pair.create(name, params));
      if (call instanceof RDotReference)
        call = ((RDotReference)call).getReceiver();
      else
        break;
    }
    return ContainerUtil.reverse(result);
  }

  // strip T:: and ::Array
  private static String unwrapStdClass(@NotNull String maybeWrappedClass) {
    // substringAfter returns null when there is no `::`, and coalesce then keeps the name as
    // written, so `Array` stays `Array` and `T::Array` becomes `Array`.
    return ObjectUtils.coalesce(StringUtil.substringAfter(maybeWrappedClass, "::"), maybeWrappedClass);
  }
}
