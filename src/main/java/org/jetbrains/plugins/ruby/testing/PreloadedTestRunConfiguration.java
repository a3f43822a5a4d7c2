package org.jetbrains.plugins.ruby.testing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;

/**
 * A test run configuration that can run through a preload server.
 */
public interface PreloadedTestRunConfiguration {
  @NotNull PreLoadUtil.PreLoadServer getPreloadServer();
}
