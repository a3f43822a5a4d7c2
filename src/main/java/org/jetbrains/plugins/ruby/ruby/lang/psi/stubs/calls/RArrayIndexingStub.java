/*
 * Possible-call stub for array indexing elements, adding no members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;

public interface RArrayIndexingStub extends RPossibleCallStub<RArrayIndexing> {
}
