/*
 * Finds the Spring program by scanning each PATH directory for an executable file named spring,
 * returning its absolute path or null when none is found.
 */
package org.jetbrains.plugins.ruby.rails.preload.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;

/**
 * The Spring preloader's program.
 */
public final class SpringUtil {
  private SpringUtil() {
  }

  @Nullable
  public static String getSpringExecutable(@Nullable Module module, @Nullable Sdk sdk) {
    return PreLoadUtil.findOnPath("spring");
  }
}
