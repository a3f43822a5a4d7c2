package org.jetbrains.plugins.ruby.cucumberApi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * Cucumber facts other parts may ask: the Ruby calls that run a step from a step definition, and which
 * files hold step definitions.
 */
public final class RubyCucumberUtil {
  /** Commands that call steps by name from Ruby: {@code step "I have 5 cukes"}, {@code steps %{...}}. */
  @NonNls public static final Set<String> CUCUMBER_STEP_PREFIXES = Set.of("step", "steps");

  private RubyCucumberUtil() {
  }

  /** A Ruby file under a step_definitions folder, or named *_steps.rb. */
  public static boolean isStepDefinitionLikeFile(@NotNull VirtualFile file) {
    if (!"rb".equals(file.getExtension())) return false;
    if (file.getName().endsWith("_steps.rb")) return true;
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      if ("step_definitions".equals(dir.getName())) return true;
    }
    return false;
  }
}
