package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * A method name ending in `?` or `!`, such as `empty?`.
 */
public interface RFid extends RPossibleCall, RExpression, PsiNamedElement {
}
