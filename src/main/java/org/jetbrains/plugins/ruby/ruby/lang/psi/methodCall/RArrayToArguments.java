package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `*array` among the arguments of a call.
 */
public interface RArrayToArguments extends RPsiElement {
  @Nullable
  RPsiElement getArray();
}
