// Stand-in for the host platform's ThreeState: yes, no or unsure.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public enum ThreeState {
  YES, NO, UNSURE;

  @NotNull
  public static ThreeState fromBoolean(boolean value) {
    return value ? YES : NO;
  }
}
