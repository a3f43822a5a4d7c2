// Stand-in for the Gherkin plug-in's GherkinPsiElement: any element of a .feature file's tree.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;

public interface GherkinPsiElement extends PsiElement {
}
