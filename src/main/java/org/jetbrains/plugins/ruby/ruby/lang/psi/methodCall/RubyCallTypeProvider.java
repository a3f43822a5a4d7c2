package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;

/**
 * Adds call types to the registry; registered in plugin.xml as `org.jetbrains.plugins.ruby.callTypeProvider`.
 */
public interface RubyCallTypeProvider {
  void registerCallTypes(@NotNull RubyCallTypeRegistry registry);
}
