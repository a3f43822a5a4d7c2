/*
 * Numeric literal whose value comes as a Float, or null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes;

import org.jetbrains.annotations.Nullable;

public interface RFloatConstant extends RNumericConstant {
  @Nullable
  Float getValue();
}
