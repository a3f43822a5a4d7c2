package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The opener of a heredoc, such as `<<~EOS`.
 */
public interface RHeredocId extends RPsiElement {
  @NotNull
  String getId();

  /**
   * `<<`, `<<-` or `<<~`.
   */
  @NotNull
  String getIdPrefix();
}
