/*
 * Heredoc body that also gives its identifier, which may be null, and its opener element, never
 * null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;

/**
 * The body of a heredoc.
 */
public interface RHeredocValue extends RStringLiteral {
  @Nullable
  String getId();

  @NotNull
  RHeredocId getIdElement();
}
