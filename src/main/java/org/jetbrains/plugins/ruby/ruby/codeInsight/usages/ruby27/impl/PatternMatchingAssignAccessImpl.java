/*
 * Marks an element as a write access by implementing WriteAccess over AccessImpl. It holds no
 * state beyond the element passed to the superclass constructor.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.usages.ruby27.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.WriteAccess;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.impl.AccessImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public final class PatternMatchingAssignAccessImpl extends AccessImpl implements WriteAccess {

    public PatternMatchingAssignAccessImpl(@NotNull final RPsiElement element) {
        super(element);
    }

}
