package org.jetbrains.plugins.ruby.gem.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.GemInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gems installed in an SDK, asked from its interpreter through RubyGems.
 */
public final class RubyGemSearchUtil {
  private RubyGemSearchUtil() {
  }

  /** The newest installed version of the gem, or null when the SDK has none. */
  @Nullable
  public static GemInfo findGem(@Nullable Module module, @NotNull Sdk sdk, @NotNull String gemName) {
    List<String> lines = runRuby(sdk, "s = Gem::Specification.find_all_by_name(ARGV[0]).max_by(&:version); puts s.version, s.gem_dir if s",
                                 gemName);
    return lines.size() < 2 ? null : new GemInfo(gemName, lines.get(0), lines.get(1));
  }

  /** The output lines of a Ruby script run by the SDK's interpreter with the arguments; empty when it fails. */
  @NotNull
  public static List<String> runRuby(@NotNull Sdk sdk, @NotNull String script, String... args) {
    String home = sdk.getHomePath();
    if (home == null) return List.of();
    try {
      List<String> command = new ArrayList<>(List.of(home, "-e", script));
      command.addAll(List.of(args));
      Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      process.getOutputStream().close();
      String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) return List.of();
      return out.lines().toList();
    }
    catch (IOException e) {
      return List.of();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return List.of();
    }
  }
}
