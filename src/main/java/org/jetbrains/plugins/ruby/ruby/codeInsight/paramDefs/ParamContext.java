package org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

/**
 * Where a param def matched: the argument, the call it is passed to and its position there.
 */
public record ParamContext(@NotNull PsiElement argument, @NotNull RCall call, int index) {
}
