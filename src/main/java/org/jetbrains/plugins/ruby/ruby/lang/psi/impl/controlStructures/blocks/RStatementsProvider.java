package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.Collection;

/**
 * A child of a compound statement that is no statement itself but holds statements, e.g. a template tag.
 */
public interface RStatementsProvider extends PsiElement {
  @NotNull
  Collection<? extends RPsiElement> findStatements();
}
