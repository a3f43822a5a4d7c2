// Stand-in for the Gherkin plug-in's GherkinFileImpl: the PSI file of a .feature file.
package org.jetbrains.plugins.cucumber.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.psi.GherkinFeature;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinFileType;
import org.jetbrains.plugins.cucumber.psi.GherkinLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the plug-in's file class, this one has no getLocaleLanguage; it offers only the features
 * and the file type.
 */
public class GherkinFileImpl extends PsiFileBase implements GherkinFile {
  public GherkinFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GherkinLanguage.INSTANCE);
  }

  @NotNull
  public FileType getFileType() {
    return GherkinFileType.INSTANCE;
  }

  @Override
  public GherkinFeature @NotNull [] getFeatures() {
    List<GherkinFeature> result = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (child instanceof GherkinFeature feature) result.add(feature);
    }
    return result.toArray(new GherkinFeature[0]);
  }

  @Override
  public String toString() {
    return "GherkinFile:" + getName();
  }
}
