package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `&block` among the arguments of a call.
 */
public interface RArgumentToBlock extends RPsiElement {
}
