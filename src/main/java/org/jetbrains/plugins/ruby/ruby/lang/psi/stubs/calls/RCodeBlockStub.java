/*
 * Stub for a code block element, declaring no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import com.intellij.psi.stubs.StubElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;

public interface RCodeBlockStub extends StubElement<RCodeBlock> {
}
