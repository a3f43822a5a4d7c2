package org.jetbrains.plugins.ruby.gem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A gem as found in the project's bundle or the SDK: its name, version and, when installed, its directory.
 */
public final class GemInfo {
  private final String myName;
  private final String myVersion;
  private final String myGemDir;

  public GemInfo(@NotNull String name, @NotNull String version, @Nullable String gemDir) {
    myName = name;
    myVersion = version;
    myGemDir = gemDir;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getVersion() {
    return myVersion;
  }

  @Nullable
  public String getGemDir() {
    return myGemDir;
  }

  @Override
  public String toString() {
    return myName + " (" + myVersion + ")";
  }
}
