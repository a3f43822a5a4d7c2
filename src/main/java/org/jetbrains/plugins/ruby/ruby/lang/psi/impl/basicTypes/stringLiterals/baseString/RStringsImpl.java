/*
 * PSI element for a run of string literal children; its content is their contents joined together.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.baseString;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStrings;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RStringsImpl extends RPsiElementBaseImpl implements RStrings {
  public RStringsImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRStrings(this);
    }
    else super.accept(visitor);
  }

  @Override
  public String getContent() {
    StringBuilder sb = new StringBuilder();

    // Appends each child's content in the order getElements returns them, with no separator; with
    // no children the result is the empty string.
    for (RStringLiteral string : getElements()) {
      sb.append(string.getContent());
    }

    return sb.toString();
  }

  @NotNull
  @Override
  public List<RStringLiteral> getElements() {
    // Gathers the children of this node that are RStringLiteral through
    // RubyPsiUtilCore.getChildrenByFilter; getContent depends on this order.
    return RubyPsiUtilCore.getChildrenByFilter(this, RStringLiteral.class);
  }
}
