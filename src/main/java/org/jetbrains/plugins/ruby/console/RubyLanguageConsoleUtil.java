package org.jetbrains.plugins.ruby.console;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RubyLanguageConsoleUtil {
  /**
   * Put on the file of a Ruby console: the element its input is evaluated in.
   */
  public static final Key<PsiElement> CONSOLE_CONTEXT = Key.create("ruby.console.context");

  private RubyLanguageConsoleUtil() {
  }

  public static @Nullable PsiElement getLanguageConsoleContext(@NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    return file != null ? file.getUserData(CONSOLE_CONTEXT) : null;
  }
}
