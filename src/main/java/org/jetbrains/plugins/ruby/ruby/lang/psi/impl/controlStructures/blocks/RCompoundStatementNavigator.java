package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

public final class RCompoundStatementNavigator {
  private RCompoundStatementNavigator() {
  }

  /**
   * Whether the node is a statement of its own, i.e. a direct child of a compound statement.
   */
  public static boolean isStatementNode(@NotNull ASTNode node) {
    final ASTNode parent = node.getTreeParent();
    return parent != null && parent.getElementType() == RubyElementTypes.COMPOUND_STATEMENT;
  }
}
