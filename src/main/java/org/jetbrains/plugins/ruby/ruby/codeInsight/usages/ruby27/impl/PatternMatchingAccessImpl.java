/*
 * Describes an access whose scope is a when-case branch of the syntax tree. The element goes to
 * AccessImpl, and getScope reports the RWhenCase given at construction rather than any enclosing
 * element, so callers asking for the scope get that branch itself.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby27.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl.AccessImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby27.PatternMatchingAccess;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhenCase;

public class PatternMatchingAccessImpl extends AccessImpl implements PatternMatchingAccess {

    @NotNull
    private final RWhenCase myWhenCase;

    public PatternMatchingAccessImpl(@NotNull final RPsiElement element,
                                     @NotNull final RWhenCase whenCase) {
        super(element);
        myWhenCase = whenCase;
    }

    @Override
    @NotNull
    public RPsiElement getScope() {
        return myWhenCase;
    }

}
