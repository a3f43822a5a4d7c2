package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The key of a `key: value` pair, without its colon.
 */
public interface RAssocKey extends RPsiElement {
}
