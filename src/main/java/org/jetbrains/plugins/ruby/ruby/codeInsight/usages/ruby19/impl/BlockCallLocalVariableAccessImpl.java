/*
 * Pairs a usage element, handed to the AccessImpl constructor, with a separately supplied scope
 * element. getScope returns that scope exactly as given, so the constructor's second argument
 * alone decides the scope this access reports.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby19.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl.AccessImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby19.BlockCallLocalVariableAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public class BlockCallLocalVariableAccessImpl extends AccessImpl implements BlockCallLocalVariableAccess {

    @NotNull
    private final RPsiElement myScope;

    public BlockCallLocalVariableAccessImpl(@NotNull RPsiElement element, @NotNull RPsiElement scope) {
      super(element);
      myScope = scope;
    }

    @NotNull
    public RPsiElement getScope() {
        return myScope;
    }
}
