package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * Questions about a Ruby SDK: which interpreter it is and which version.
 */
public final class RubySdkUtil {
  private RubySdkUtil() {
  }

  /** The path as the SDK's interpreter sees it; a local SDK sees the local path unchanged. */
  @NotNull
  public static String convertToRemote(@Nullable Sdk sdk, @Nullable Module module, @NotNull String localPath) {
    return localPath;
  }

  /** The reference interpreter (MRI), not JRuby, TruffleRuby or Rubinius. */
  public static boolean isMRISdk(@Nullable Sdk sdk) {
    String home = sdk == null ? null : sdk.getHomePath();
    if (home == null) return false;
    String name = new File(home).getName().toLowerCase();
    return !name.contains("jruby") && !name.contains("truffleruby") && !name.startsWith("rbx");
  }

  public static boolean isRuby18(@Nullable Sdk sdk) {
    String version = sdk == null ? null : sdk.getVersionString();
    return version != null && version.startsWith("1.8");
  }
}
