/*
 * Finds the Ruby language level for an element. It walks from the element's file up through its
 * parent folders, looking for a registered level. When none is found, it runs the `ruby` on PATH
 * once and maps the version it prints to a level. That answer, including a null one, is cached in
 * two volatile fields for every later call.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * A level registered for the file or one of its folders wins; otherwise the version of the project SDK, the
 * {@code ruby} found on PATH, asked once.
 */
public final class RubyLanguageLevelServiceImpl extends RubyLanguageLevelServiceBase {
  private volatile LanguageLevel mySdkLevel;
  /**
   * This flag lets a null answer from askSdk be cached too, so a missing `ruby` is not run again.
   */
  private volatile boolean mySdkAsked;

  @Override
  public @Nullable LanguageLevel getLanguageLevelForElement(@NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    // getOriginalFile maps a copied PSI file back to the real one. A null file or virtual file
    // skips the walk and goes straight to the SDK level.
    for (VirtualFile vFile = file != null ? file.getOriginalFile().getVirtualFile() : null; vFile != null; vFile = vFile.getParent()) {
      final LanguageLevel level = getLanguageLevelForFile(vFile);
      if (level != null) return level;
    }
    return getSdkLanguageLevel();
  }

  private @Nullable LanguageLevel getSdkLanguageLevel() {
    if (!mySdkAsked) {
      // The level is written before the flag. A thread that sees the flag set also sees the level,
      // through volatile ordering.
      mySdkLevel = askSdk();
      mySdkAsked = true;
    }
    return mySdkLevel;
  }

  private static @Nullable LanguageLevel askSdk() {
    try {
      // Standard error is merged into standard output, so any error text ends up in the version
      // string.
      final Process process = new ProcessBuilder("ruby", "-e", "print RUBY_VERSION").redirectErrorStream(true).start();
      final String version = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
      // Output is read to the end before waiting, up to 10 seconds. A timeout or a non-zero exit
      // gives null.
      if (!process.waitFor(10, TimeUnit.SECONDS) || process.exitValue() != 0) return null;
      return fromVersion(version);
    }
    catch (IOException e) {
      return null;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /**
   * "3.2.1" gives RUBY32; versions beyond the known ones give the latest level, older ones the oldest.
   */
  private static @Nullable LanguageLevel fromVersion(@NotNull String version) {
    final String[] parts = version.split("\\.");
    // Text such as "ruby" or "3" has fewer than two numeric parts and gives null.
    if (parts.length < 2 || !parts[0].matches("\\d+") || !parts[1].matches("\\d+")) return null;
    // For "3.2.1": 3 * 10 + 2 = 32.
    final int number = Integer.parseInt(parts[0]) * 10 + Integer.parseInt(parts[1]);
    LanguageLevel result = LanguageLevel.values()[0];
    for (LanguageLevel level : LanguageLevel.values()) {
      // Each level's name after its first four characters is read as a number. The last level in
      // declaration order whose number is at most 32 wins; if none qualifies, the first level
      // stays.
      if (Integer.parseInt(level.name().substring(4)) <= number) result = level;
    }
    return result;
  }
}
