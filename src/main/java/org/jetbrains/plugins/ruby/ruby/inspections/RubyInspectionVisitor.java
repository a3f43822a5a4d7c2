package org.jetbrains.plugins.ruby.ruby.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

/**
 * Base of the Ruby inspections' visitors: a Ruby element visitor that reports into a problems holder.
 */
public class RubyInspectionVisitor extends RubyElementVisitor {
  private final ProblemsHolder myHolder;

  public RubyInspectionVisitor(@NotNull ProblemsHolder holder) {
    myHolder = holder;
  }

  protected void registerProblem(@NotNull PsiElement element, @NotNull String message) {
    myHolder.registerProblem(element, message);
  }
}
