/*
 * Container stub for the top-level container element, with no extra members.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RTopLevelContainer;

public interface RTopLevelContainerStub extends RContainerStub<RTopLevelContainer> {
}
