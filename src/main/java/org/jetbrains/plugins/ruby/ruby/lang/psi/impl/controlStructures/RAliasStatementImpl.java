/*
 * Gives the two names of a Ruby `alias` statement by their position among the statement's Ruby PSI
 * children. Index 0 is the new name and index 1 the old one, following the order of the source.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

/**
 * `alias new old`: the first name is the new one, the second the old one.
 */
public class RAliasStatementImpl extends RPsiElementBaseImpl implements RAliasStatement {
  public RAliasStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public RPsiElement getPsiNewName() {
    // Index 0 is the first name after `alias`; it is null when the parser produced no such child.
    return RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 0);
  }

  @Override
  @Nullable
  public RPsiElement getPsiOldName() {
    // Index 1 is the second name.
    return RubyPsiUtilCore.getChildByFilter(this, RPsiElement.class, 1);
  }
}
