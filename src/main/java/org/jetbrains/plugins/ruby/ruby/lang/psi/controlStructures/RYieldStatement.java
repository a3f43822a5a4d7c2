/*
 * A `yield` expression, treated as a possible call and adding no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

public interface RYieldStatement extends RPossibleCall {
}
