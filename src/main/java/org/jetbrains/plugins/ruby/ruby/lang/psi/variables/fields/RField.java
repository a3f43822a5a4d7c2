/*
 * Declares what every field reports: a holder that is never null, whether it is a class or an
 * instance variable, and its prefix kept apart from its name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RVariable;

/**
 * `@name` or `@@name`.
 */
public interface RField extends RVariable, PsiNameIdentifierOwner {
  @NotNull
  RFieldHolder getHolder();

  FieldType getFieldType();

  /**
   * `@` or `@@`; getName gives the name without it.
   */
  String getPrefix();
}
