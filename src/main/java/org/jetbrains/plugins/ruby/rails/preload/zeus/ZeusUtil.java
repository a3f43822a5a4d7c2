/*
 * Looks up the Zeus program as an executable file named zeus in the PATH directories, returning
 * its absolute path or null.
 */
package org.jetbrains.plugins.ruby.rails.preload.zeus;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;

/**
 * The Zeus preloader's program.
 */
public final class ZeusUtil {
  private ZeusUtil() {
  }

  @Nullable
  public static String getZeusExecutable(@Nullable Module module, @Nullable Sdk sdk) {
    return PreLoadUtil.findOnPath("zeus");
  }
}
