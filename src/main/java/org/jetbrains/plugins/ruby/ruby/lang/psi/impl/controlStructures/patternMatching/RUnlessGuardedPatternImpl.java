/*
 * Unless-guarded pattern node whose structure and accessors come from RGuardedPatternBaseImpl; the
 * only behaviour added here is visitor dispatch.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.patternMatching;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.patternMatching.RUnlessGuardedPattern;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RUnlessGuardedPatternImpl extends RGuardedPatternBaseImpl implements RUnlessGuardedPattern
{
    public RUnlessGuardedPatternImpl(@NotNull final ASTNode astNode)
    {
        super(astNode);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor)
    {
        // Ruby visitors receive the unless-specific callback and return at once, so the base
        // class's accept is skipped; every other visitor goes to it.
        if (visitor instanceof RubyElementVisitor)
        {
            ((RubyElementVisitor)visitor).visitRUnlessGuardedPattern(this);
            return;
        }
        super.accept(visitor);
    }
}
