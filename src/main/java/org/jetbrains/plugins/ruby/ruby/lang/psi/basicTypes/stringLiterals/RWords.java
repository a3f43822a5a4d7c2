package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

/**
 * `%w(a b)`, `%W(a b)`, `%i(a b)`, `%I(a b)`.
 */
public interface RWords extends RStringLiteral {
  /**
   * The words of the literal, split on white space.
   */
  @NotNull
  default Collection<String> getWords() {
    String content = getContent().trim();
    return content.isEmpty() ? List.of() : List.of(content.split("\\s+"));
  }
}
