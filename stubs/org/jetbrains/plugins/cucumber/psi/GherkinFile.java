// Stand-in for the Gherkin plug-in's GherkinFile: a parsed .feature file.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface GherkinFile extends PsiFile {
  GherkinFeature @NotNull [] getFeatures();
}
