// Stand-in for the Gherkin plug-in's GherkinPystring: a doc string ("""...""") under a step.
package org.jetbrains.plugins.cucumber.psi;

public interface GherkinPystring extends GherkinPsiElement {
}
