/*
 * Possible-call stub for call elements with arguments, adding nothing.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public interface RCallStub extends RPossibleCallStub<RCall> {
}
