/*
 * Condition element of a statement; the flow builder finds it by type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RCondition extends RPsiElement {
}
