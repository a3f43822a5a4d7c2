/*
 * Finds one gem for a module, first by reading the project directory's Gemfile.lock and taking the
 * version written there. Only when the directory or lock file is missing or unreadable does it ask
 * the module's SDK through RubyGemSearchUtil. A gem absent from an existing lock file gives null
 * without any SDK lookup.
 */
package org.jetbrains.plugins.ruby.gem.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.GemInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The gems a module uses: the version locked in the project's Gemfile.lock when there is one, else the
 * newest one installed in the module's SDK. Called as {@code RubyProjectGemSearchService.Companion.findGem}.
 */
public final class RubyProjectGemSearchService {
  public static final Companion Companion = new Companion();

  private RubyProjectGemSearchService() {
  }

  public static final class Companion {
    private Companion() {
    }

    @Nullable
    public GemInfo findGem(@NotNull Module module, @NotNull String gemName) {
      VirtualFile dir = ProjectUtil.guessProjectDir(module.getProject());
      if (dir != null) {
        Path lock = Path.of(dir.getPath(), "Gemfile.lock");
        if (Files.isRegularFile(lock)) {
          try {
            // Matches a spec line indented by exactly four spaces, such as `    rails (7.0.4)`,
            // giving version 7.0.4. Deeper dependency lines like `      rails (= 7.0.4)` don't
            // match, and the first match wins.
            Matcher m = Pattern.compile("(?m)^    " + Pattern.quote(gemName) + " \\(([^)]+)\\)$").matcher(Files.readString(lock));
            // A version from the lock file carries no gem directory.
            return m.find() ? new GemInfo(gemName, m.group(1), null) : null;
          }
          catch (IOException ignored) {
          }
        }
      }
      Sdk sdk = ModuleRootManager.getInstance(module).getSdk();
      return sdk == null ? null : RubyGemSearchUtil.findGem(module, sdk, gemName);
    }
  }
}
