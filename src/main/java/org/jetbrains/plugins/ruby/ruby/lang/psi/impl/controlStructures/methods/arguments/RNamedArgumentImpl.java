/*
 * Keyword argument element that finds its name and value by position among filtered children. Its
 * type depends on whether a value exists.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RNamedArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RNamedArgumentImpl extends RArgumentImpl implements RNamedArgument {

  public RNamedArgumentImpl(ASTNode node) {
    super(node);
  }

  /**
   * Uses the RubyPsiUtilCore filter at index 0 instead of the base class's PsiTreeUtil child
   * lookup.
   */
  @Override
  public @Nullable RIdentifier getIdentifier() {
    return RubyPsiUtilCore.getChildByFilter(this, RIdentifier.class, 0);
  }

  /**
   * A missing value makes the type KEYREQ, as for a keyword written without a default; with a
   * default it is NAMED.
   */
  @Override
  public @NotNull ArgumentInfo.Type getType() {
    return isRequired() ? ArgumentInfo.Type.KEYREQ : ArgumentInfo.Type.NAMED;
  }

  /**
   * Delegates to the base class lookup, bypassing the override above.
   */
  public RPsiElement getNameIdentifier() {
    return super.getIdentifier();
  }

  /**
   * Takes the RPsiElement child at filter index 1 and yields null when only the name is present,
   * which is what isRequired relies on.
   */
  @Override
  public @Nullable RPsiElement getValue() {
    return RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 1);
  }

  public boolean isRequired() {
    return getValue() == null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor) visitor).visitRNamedArgument(this);
    } else {
      super.accept(visitor);
    }
  }

}
