/*
 * PSI element for a name node. Reading the name returns the node's source text. Renaming asks the
 * element factory to build a replacement element from the new text and swaps it into the tree.
 * Ruby-aware visitors get their dedicated callback, and any other visitor falls back to the
 * generic visit.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

/**
 * Name element whose name is its own text.
 */
public class RFNameImpl extends RPsiElementBaseImpl implements RFName {

  private static final Logger LOG = Logger.getInstance(RFNameImpl.class);

  public RFNameImpl(@NotNull final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRFName(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  @NonNls
  public String getName() {
    return getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
    final PsiElement newName = RubyElementFactoryCore.createFNameFromText(this, name);
    // If the factory cannot build an element from the given text, the rename is only logged and
    // this element is returned unchanged, without throwing.
    if (newName == null) {
      LOG.warn("Cannot generate new name: " + name);
      return this;
    }
    // replace returns the element now in the tree, so callers must keep using the returned value
    // rather than this one.
    return replace(newName);
  }
}
