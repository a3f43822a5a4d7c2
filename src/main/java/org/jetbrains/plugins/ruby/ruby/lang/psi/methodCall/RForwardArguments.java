package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `...` passing on all the arguments of the method.
 */
public interface RForwardArguments extends RPsiElement {
}
