// Stand-in for the host platform's HighlightDisplayLevel: how strongly a problem is shown.
package com.intellij.codeHighlighting;

import org.jetbrains.annotations.NotNull;

public final class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel("ERROR");
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel("WARNING");
  private final String myName;

  private HighlightDisplayLevel(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
