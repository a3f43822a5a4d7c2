/*
 * A string substitution whose inner expression may be null; getContentRanges leaves these parts
 * out.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `#{expression}` inside a string.
 */
public interface RExpressionSubstitution extends RPsiElement {
  @Nullable
  RPsiElement getExpression();
}
