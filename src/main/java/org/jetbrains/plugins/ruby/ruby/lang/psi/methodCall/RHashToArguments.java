package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `**hash` among the arguments of a call.
 */
public interface RHashToArguments extends RPsiElement {
}
