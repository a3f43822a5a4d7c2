/*
 * Describes one step-definition call, such as a Given or When call, and extracts from its first
 * argument the step pattern plus a flag saying whether that pattern is a regular expression or a
 * plain Cucumber expression string. The kind of literal found in the argument decides the flag and
 * how the text is read, and the result is wrapped in RubyCucumberCallData; the nested storage
 * class simply holds one such object.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString.RDStringLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString.RStringLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;

public final class RubyCucumberCallType extends RubyCallTypeBase<RubyCucumberCallData> {

  public RubyCucumberCallType(@NotNull String commandName) {
    super(commandName);
  }

  @Override
  public @NotNull RubyCucumberCallData getCallData(@NotNull RPossibleCall call) {
    // Assumes at least one argument; isCompatible rejects calls without arguments, otherwise
    // get(0) would throw.
    RPsiElement e = call.getArguments().get(0);
    // With strict set to false the argument itself is also tested, so a bare literal argument is
    // found directly.
    RLiteral regexpContainer = PsiTreeUtil.findChildOfAnyType(e, false, RLiteral.class);
    final boolean isRegex;
    String expressionValue;
    if (regexpContainer instanceof RRegexpLiteral) {
      isRegex = true;
      expressionValue = regexpContainer.getContent();
      // Ruby's \h (hex digit) becomes an explicit hex character class, so the pattern \h+ becomes
      // [0-9a-fA-F]+, and \H (not a hex digit) its negation.
      expressionValue = expressionValue.replaceAll("\\\\h", "[0-9a-fA-F]").replaceAll("\\\\H", "[^0-9a-fA-F]");
    }
    else if (regexpContainer instanceof RDStringLiteralImpl ||
             regexpContainer instanceof RStringLiteralImpl) {
      // These two string types are tested before the RStringLiteralBase branch so they take the
      // non-regex path even if they also match that check; getContentValue gives the string's
      // value for matching as a Cucumber expression.
      isRegex = false;
      expressionValue = ((RBaseStringImpl)regexpContainer).getContentValue();
    }
    else if (regexpContainer instanceof RStringLiteralBase) {
      // Any other string-like literal is still treated as a pattern and its raw content is used.
      isRegex = true;
      expressionValue = regexpContainer.getContent();
    }
    else {
      // No literal was found, so the whole argument source text is kept as a regex.
      isRegex = true;
      expressionValue = e.getText();
    }

    return new RubyCucumberCallData(isRegex, expressionValue);
  }

  @Override
  public boolean isPersistent() {
    return true;
  }

  @Override
  public boolean isCompatible(@NotNull RPossibleCall possibleCall) {
    // Only calls with at least one argument qualify, which getCallData relies on.
    return !possibleCall.getArguments().isEmpty();
  }

  static final class RubyCucumberCallStorage implements Storage<RubyCucumberCallData> {
    private final RubyCucumberCallData data;

    RubyCucumberCallStorage(RubyCucumberCallData data) {
      this.data = data;
    }

    @Override
    public RubyCucumberCallData getData() {
      return data;
    }
  }
}
