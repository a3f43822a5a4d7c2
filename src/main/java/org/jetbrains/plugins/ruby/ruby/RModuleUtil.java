package org.jetbrains.plugins.ruby.ruby;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ruby facts about modules.
 */
public class RModuleUtil {
  private static final RModuleUtil INSTANCE = new RModuleUtil();

  @NotNull
  public static RModuleUtil getInstance() {
    return INSTANCE;
  }

  /** The Ruby SDK the module runs with, or null when none is set up. */
  @Nullable
  public Sdk findRubySdkForModule(@NotNull Module module) {
    return ModuleRootManager.getInstance(module).getSdk();
  }

  /** True when the module's project holds more than one module. */
  public boolean isInMultiProject(@Nullable Module module) {
    return module != null && ModuleManager.getInstance(module.getProject()).getModules().length > 1;
  }

  /** A module that runs Ruby: one with a Ruby SDK. */
  public boolean isRubyModule(@Nullable Module module) {
    return module != null && findRubySdkForModule(module) != null;
  }
}
