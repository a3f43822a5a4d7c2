/*
 * Numeric literal whose value comes as an Integer, or null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes;

import org.jetbrains.annotations.Nullable;

public interface RIntegerConstant extends RNumericConstant {
  @Nullable
  Integer getValue();
}
