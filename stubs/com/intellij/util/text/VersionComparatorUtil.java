// Stand-in for the host platform's VersionComparatorUtil: compares versions such as 3.1.10 and 3.2.beta
// part by part, numbers as numbers, and a number above a word.
package com.intellij.util.text;

import org.jetbrains.annotations.Nullable;

public final class VersionComparatorUtil {
  private VersionComparatorUtil() {
  }

  public static int compare(@Nullable String v1, @Nullable String v2) {
    if (v1 == null || v2 == null) return v1 == null ? (v2 == null ? 0 : -1) : 1;
    String[] a = v1.split("[.\\-_]");
    String[] b = v2.split("[.\\-_]");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      String x = i < a.length ? a[i] : "0";
      String y = i < b.length ? b[i] : "0";
      boolean xNum = x.matches("\\d+");
      boolean yNum = y.matches("\\d+");
      int c = xNum && yNum ? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y))
                           : xNum != yNum ? (xNum ? 1 : -1) : x.compareTo(y);
      if (c != 0) return Integer.signum(c);
    }
    return 0;
  }
}
