package org.jetbrains.plugins.ruby.gem;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.util.RubyGemSearchUtil;

import java.util.List;

/**
 * Running the executables of gems.
 */
public final class RubyGemExecutionContext {
  private RubyGemExecutionContext() {
  }

  /**
   * The path of the gem's executable script in the SDK (RubyGems' bin path, or the interpreter's bin folder where a
   * packaged gem keeps its wrapper), or null when the gem or script is missing.
   */
  @Nullable
  public static String getScriptPath(@NotNull Sdk sdk, @Nullable Module module, @NotNull String gemName, @NotNull String executable) {
    List<String> lines = RubyGemSearchUtil.runRuby(sdk, "begin; p = Gem.bin_path(ARGV[0], ARGV[1]); p = File.join(RbConfig::CONFIG['bindir'], ARGV[1]) unless File.exist?(p); "
                                                   + "puts p if File.exist?(p); rescue Gem::Exception; end",
                                                   gemName, executable);
    return lines.isEmpty() || lines.get(0).isBlank() ? null : lines.get(0);
  }
}
