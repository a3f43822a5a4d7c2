/*
 * Gathers stateless static helpers for Ruby source text: regular-expression tests for constants,
 * identifiers, fields, setter names and qualified references, plus quote stripping, trimming,
 * indentation measuring and collecting strings from array literal elements. The patterns share one
 * character class that counts ASCII letters, digits, '_', chars 0x7f-0xff and code points from
 * U+01C0 upward as name characters. isCID and isFID are not declared in this class. The private
 * constructor keeps it from being instantiated.
 */
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.DynamicBundle;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RWords;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArray;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;

public final class TextUtil extends RubyTextUtil {

  /**
   * An uppercase first character, ASCII or any Unicode uppercase letter, then name characters:
   * "Foo_1" matches, "foo" and "_Foo" do not.
   */
  public static final String CONST_REGEXP = "[A-Z\\p{Lu}][_A-Za-z0-9\\x7f-\\xff\\x{001C0}-\\x{10FFFF}]*";
  private static final String METHOD_REGEXP = "[_A-Za-z0-9\\x7f-\\xff\\x{001C0}-\\x{10FFFF}]+[!?]?";
  /**
   * Needs at least one constant, optional "::" segments, then a dot and a method name:
   * "A::B.save!" matches, "A::B" does not.
   */
  private static final Pattern DOT_FQ_REF_PATTERN = Pattern.compile(CONST_REGEXP + "(::" + CONST_REGEXP + ")*\\." + METHOD_REGEXP);
  /**
   * Every part is optional, so the empty string matches, and so do "::Foo" and "Foo::Bar".
   */
  private static final Pattern CID_OR_COLON_FQ_REF_PATTERN = Pattern.compile("(" + CONST_REGEXP + ")?" + "(::" + CONST_REGEXP + ")*");

  private static final Pattern FIELD_PATTERN = Pattern.compile("@@?[_A-Za-z\\x7f-\\xff\\x{001C0}-\\x{10FFFF}][_A-Za-z0-9\\x7f-\\xff\\x{001C0}-\\x{10FFFF}]*");
  public static final Pattern CONST_PATTERN = Pattern.compile(CONST_REGEXP);
  /**
   * A name starting with a non-uppercase letter or '_' and ending in '=', as in "name=". The &&
   * [^\p{Lu}] intersection also removes uppercase letters from the wide ranges, so "Name=" fails.
   */
  private static final Pattern AID_PATTERN = Pattern.compile("[_a-z\\x7f-\\xff\\x{001C0}-\\x{10FFFF}&&[^\\p{Lu}]][_A-Za-z0-9\\x7f-\\xff\\x{001C0}-\\x{10FFFF}]*=");

  /**
   * Sign optional, digits required: "+12" and "-3" match, "1.0" and "" do not.
   */
  public static final Pattern INTEGER_PATTERN = Pattern.compile("^[-+]?\\d+$");
  public static final Pattern IDENTIFIER_PATTERN = Pattern.compile("[_a-z\\x7f-\\xff\\x{001C0}-\\x{10FFFF}&&[^\\p{Lu}]][_A-Za-z0-9\\x7f-\\xff\\x{001C0}-\\x{10FFFF}]*");
  public static final Pattern IDENTIFIER_LOWERCASE_PATTERN = Pattern.compile("[_a-z][_a-z0-9]*");

  public static final String EMPTY_STRING = "";
  public static final String SPACE_STRING = " ";

  private TextUtil() {
  }


  @NotNull
  @NlsSafe
  public static String decapitalize(@NotNull @Nls final String text) {
    // The emptiness check keeps substring(0, 1) from throwing; the lowercasing uses the IDE
    // bundle's locale.
    if (!text.isEmpty()) {
      return text.substring(0, 1).toLowerCase(DynamicBundle.getLocale()) + text.substring(1);
    }
    return text;
  }

  @SuppressWarnings({"BooleanMethodIsAlwaysInverted"})
  public static boolean isWhiteSpace(char c) {
    // '\013' is vertical tab. Newline is not whitespace here, so getFirstIndentSize stops counting
    // at a line break.
    return c == ' ' || c == '\t' || c == '\f' || c == '\r' || c == '\013';
  }

  public static String concat(String... strings) {
    // At least one argument is required. The first string is always kept, even if empty, while
    // later empty ones are skipped, so concat("a", "", "b") gives "a b".
    StringBuilder builder = new StringBuilder(strings[0]);
    for (int i = 1; i < strings.length; ++i) {
      if (!strings[i].isEmpty()) {
        builder.append(SPACE_STRING).append(strings[i]);
      }
    }
    return builder.toString();
  }

  public static boolean isField(String s) {
    return FIELD_PATTERN.matcher(s).matches();
  }

  public static boolean isAID(@Nullable String s) {
    return s != null && AID_PATTERN.matcher(s).matches();
  }

  public static boolean isConstId(String s) {
    return CONST_PATTERN.matcher(s).matches();
  }

  public static boolean isIdentifier(String s) {
    return IDENTIFIER_PATTERN.matcher(s).matches();
  }

  /**
   * Accepts operator names and names made of letters, digits and '_',
   * optionally ending with '!', '?' or '='.
   */
  public static boolean isMethodName(@NotNull final String name) {
    // Operator names are looked up only for lengths 1 to 3.
    if (!name.isEmpty() && name.length() <= 3 && RMethod.OPERATORS.contains(name)) {
      return true;
    }
    char c;
    // Any Unicode letter or digit is accepted; '!', '?' and '=' only in last position, so "a="
    // passes and "a!b" fails. An empty name passes because the loop never runs.
    for (int i = 0; i < name.length(); i++) {
      c = name.charAt(i);
      if (Character.isLetter(c) || Character.isDigit(c) || c == '_'
          || i == name.length() - 1 && (c == '!' || c == '?' || c == '=')) {
        continue;
      }
      return false;
    }
    return true;
  }

  public static boolean isDotFullyQualifiedRef(String s) {
    return DOT_FQ_REF_PATTERN.matcher(s).matches();
  }

  public static boolean isCIDOrColonQualifiedReference(String s) {
    return CID_OR_COLON_FQ_REF_PATTERN.matcher(s).matches();
  }

  @NotNull
  public static String wrapInParens(@NotNull final String s) {
    return "(" + s + ")";
  }

  public static String removeQuoting(@NonNls @Nullable final String s) {
    // Null and one-character strings come back unchanged, so a lone quote is not mistaken for a
    // quoted pair.
    if (s != null && s.length() > 1) {
      if (s.startsWith("\"") && s.endsWith("\"")) {
        return s.substring(1, s.length() - 1);
      }
      if (s.startsWith("\'") && s.endsWith("\'")) {
        return s.substring(1, s.length() - 1);
      }
      if (s.startsWith("%q")) {
        if (s.length() > 3) {
          // Drops "%q" plus the opening delimiter and the last character; "%q(ab)" gives "ab". A
          // shorter one, "%q" or an unclosed "%q(", yields the empty string.
          return s.substring(3, s.length() - 1);
        }
        return EMPTY_STRING;
      }
    }
    return s;
  }

  /**
   * Flattens an array of arrays to a single array collecting all strings inside.
   * Strings can be formed as plain strings literal "..." or word arrays %w[...]
   */
  @Deprecated
  @ApiStatus.Internal
  public static void flatten(RPsiElement array, ArrayList<? super String> dest) {
    // Recurses through nested arrays; elements that are neither arrays, word lists nor string
    // literals add nothing.
    if (array instanceof RArray arr) {
      for (RPsiElement item : arr.getElements()) {
        flatten(item, dest);
      }
    }
    else if (array instanceof RWords words) {
      dest.addAll(words.getWords());
    }
    else if (array instanceof RStringLiteral string) {
      dest.add(removeQuoting(string.getText()));
    }
  }

  public static String arrayToString(@Nullable final RArray array) {
    // The array's first child must be an RListOfExpressions; a null array, an empty one or any
    // other first child gives "".
    final PsiElement listOfExpressions = (array != null && array.getChildren().length > 0) ? array.getChildren()[0] : null;
    if (listOfExpressions instanceof RListOfExpressions) {
      StringBuilder result = new StringBuilder();
      List<RPsiElement> elements = ((RListOfExpressions) listOfExpressions).getElements();
      Iterator<RPsiElement> i = elements.iterator();
      while (i.hasNext()) {
        RPsiElement expr = i.next();
        // Each element's quoting is removed and elements are joined with ", ": ['a', "b"] gives
        // "a, b".
        result.append(removeQuoting(expr.getText()));
        if (i.hasNext()) {
          result.append(", ");
        }
      }
      return result.toString();
    }
    return "";
  }

  public static String chomp(String s) {
    // The "\n" is trimmed before "\r", so "x\r\n" becomes "x", but "x\n\r" becomes "x\n".
    s = StringUtil.trimEnd(s, "\n");
    s = StringUtil.trimEnd(s, "\r");
    return s;
  }

  @Contract(value = "null -> false")
  public static boolean isAnyID(@Nullable String name) {
    return isCID(name) || isFID(name) || isAID(name);
  }

  public static boolean isInteger(@NotNull final String versionText) {
    return INTEGER_PATTERN.matcher(versionText).matches();
  }

  @NotNull
  public static String trimTrailingSlashes(@Nullable final String url) {
    if (url == null) return "";

    // Scans backwards past both '/' and '\\': "a/b\\/" gives "a/b"; a string made only of slashes
    // gives "".
    for (int i = url.length() - 1; i >= 0; i--) {
      if (url.charAt(i) != '/' && url.charAt(i) != '\\') {
        return url.substring(0, i + 1);
      }
    }
    return "";
  }

  public static int getFirstIndentSize(@NotNull final CharSequence text) {
    int current = 0;
    // Leading newlines are skipped before counting, so "\n\n  x" gives 2, and "\n  \n" gives 2
    // because counting stops at the next newline.
    while (current < text.length() && text.charAt(current) == '\n') {
      current++;
    }
    int indentSize = 0;
    while (current + indentSize < text.length() && isWhiteSpace(text.charAt(current + indentSize))) {
      indentSize++;
    }
    return indentSize;
  }
}
