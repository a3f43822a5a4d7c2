package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

import java.util.List;

/**
 * Adjacent string literals that make one string, as in `"a" 'b'`.
 */
public interface RStrings extends RExpression {
  String getContent();

  @NotNull
  List<RStringLiteral> getElements();
}
