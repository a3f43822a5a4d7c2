/*
 * Stub type for references, with a possible call's command and call data.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl;

import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub;

public interface RReferenceStub extends RPossibleCallStub<RReference> {
}
