// Stand-in for the host platform's PsiModificationTracker: a count that every edit of a PSI tree bumps.
// Files changed on disk get new PSI (see PsiManager), so this count is all cached values need to check.
package com.intellij.psi.util;

import java.util.concurrent.atomic.AtomicLong;

public final class PsiModificationTracker {
  public static final PsiModificationTracker MODIFICATION_COUNT = new PsiModificationTracker();
  private static final AtomicLong ourCount = new AtomicLong();

  private PsiModificationTracker() {
  }

  public static long getModificationCount() {
    return ourCount.get();
  }

  public static void incCounter() {
    ourCount.incrementAndGet();
  }
}
