// Stand-in for the Gherkin plug-in's GherkinTableCell: one cell, named by its trimmed text.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiNamedElement;

public interface GherkinTableCell extends GherkinPsiElement, PsiNamedElement {
}
