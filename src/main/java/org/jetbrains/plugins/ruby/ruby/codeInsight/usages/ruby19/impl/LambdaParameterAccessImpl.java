/*
 * Adds no state or behaviour of its own. The usage, the argument declaring it and its scope all go
 * straight to the AbstractParameter constructor, and the class only marks the result as a
 * LambdaParameterAccess.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby19.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl.AbstractParameter;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby19.LambdaParameterAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;

public class LambdaParameterAccessImpl extends AbstractParameter implements LambdaParameterAccess {
    public LambdaParameterAccessImpl(@NotNull RPsiElement usage, @NotNull RArgument argument, @NotNull RPsiElement scope) {
        super(usage, argument, scope);
    }
}
