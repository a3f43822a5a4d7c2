package org.jetbrains.plugins.ruby.gem;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.util.RubyGemSearchUtil;
import org.jetbrains.plugins.ruby.gem.util.RubyProjectGemSearchService;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Whether a module can use a gem or a Rails plugin.
 */
public final class GemUtil {
  private GemUtil() {
  }

  /** A gem the module uses (its bundle, else its SDK), or a plugin under vendor/plugins. */
  public static boolean isGemOrRailsPluginSupportEnabled(@NotNull Module module, String @NotNull [] gemNames, String @NotNull [] pluginNames) {
    for (String gem : gemNames) {
      if (RubyProjectGemSearchService.Companion.findGem(module, gem) != null) return true;
    }
    return hasPlugin(module, pluginNames);
  }

  /** Like {@link #isGemOrRailsPluginSupportEnabled}, with the gems looked up in the given SDK. */
  public static boolean isGemOrRailsPluginSupportProbablyEnabled(@NotNull Module module, @Nullable Sdk sdk, String @NotNull [] gemNames,
                                                                 String @NotNull [] pluginNames) {
    Sdk gemSdk = sdk != null ? sdk : ModuleRootManager.getInstance(module).getSdk();
    for (String gem : gemNames) {
      if (gemSdk != null && RubyGemSearchUtil.findGem(module, gemSdk, gem) != null) return true;
    }
    return hasPlugin(module, pluginNames);
  }

  private static boolean hasPlugin(@NotNull Module module, String @NotNull [] pluginNames) {
    VirtualFile dir = ProjectUtil.guessProjectDir(module.getProject());
    if (dir == null) return false;
    for (String plugin : pluginNames) {
      if (Files.isDirectory(Path.of(dir.getPath(), "vendor", "plugins", plugin))) return true;
    }
    return false;
  }
}
