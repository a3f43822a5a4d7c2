/*
 * Turns literal call arguments into the strings they spell out. evaluateArgument fills a fresh
 * list through the recursive collect and wraps it in ArgumentValue. Symbols and strings without
 * substitutions give their text, while arrays and word lists count only when inArrays is set.
 * Anything else adds nothing, so the result may be empty.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RWords;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Evaluates call arguments that are written as literals.
 */
public final class RubyCallTypesService {
  @NotNull
  public static RubyCallTypesService instance() {
    return ApplicationManager.getApplication().getService(RubyCallTypesService.class);
  }

  /**
   * The strings a symbol, a string without `#{}` or, with `inArrays`, an array or word list of them stands for.
   */
  @NotNull
  public ArgumentValue evaluateArgument(@NotNull RPsiElement argument, boolean inArrays) {
    List<String> strings = new ArrayList<>();
    collect(argument, inArrays, strings);
    return new ArgumentValue(strings);
  }

  private static void collect(@NotNull RPsiElement element, boolean inArrays, @NotNull List<String> strings) {
    // A string with #{} interpolation fails this test and, not being an array, adds nothing.
    if (element instanceof RSymbol || element instanceof RStringLiteral string && !string.hasExpressionSubstitutions()) {
      // A word list such as %w[a b] is handled inside the string branch; without inArrays it adds
      // nothing rather than its whole text.
      if (element instanceof RWords words) {
        if (inArrays) strings.addAll(words.getWords());
        return;
      }
      String text = RubyPsiUtilCore.getElementText(element);
      // getElementText may give null, and then nothing is added.
      if (text != null) strings.add(text);
    }
    else if (inArrays && element instanceof RArray array) {
      // Nested arrays recurse with inArrays kept true, so [:a, ["b"], x] gives the texts of :a and
      // "b" and skips x.
      for (RPsiElement item : array.getElements()) collect(item, true, strings);
    }
  }

  public static final class ArgumentValue {
    private final List<String> myStrings;

    ArgumentValue(@NotNull List<String> strings) {
      myStrings = strings;
    }

    @NotNull
    public Collection<String> getAllStrings() {
      // The same list the constructor received, in the order collect added the strings.
      return myStrings;
    }
  }
}
