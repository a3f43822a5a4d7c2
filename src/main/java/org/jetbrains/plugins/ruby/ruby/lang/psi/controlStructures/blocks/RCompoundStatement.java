package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.List;

/**
 * A list of statements: the body of a file, class, method, block or branch.
 */
public interface RCompoundStatement extends RPsiElement, PsiLanguageInjectionHost {
  @NotNull
  List<RPsiElement> getStatements();
}
