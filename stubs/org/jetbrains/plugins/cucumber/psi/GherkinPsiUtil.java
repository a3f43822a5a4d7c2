// Stand-in for the Gherkin plug-in's GherkinPsiUtil: the Gherkin file an element lies in.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.impl.GherkinFileImpl;

public final class GherkinPsiUtil {
  private GherkinPsiUtil() {
  }

  @Nullable
  public static GherkinFileImpl getGherkinFile(@Nullable PsiElement element) {
    if (element == null || !element.isValid()) return null;
    PsiFile file = element.getContainingFile();
    return file instanceof GherkinFileImpl ? (GherkinFileImpl)file : null;
  }
}
