/*
 * Static helpers that map the exact words public, private and protected to Visibility values. They
 * also check whether an AST node is a statement whose text is one of those words.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks.RCompoundStatementNavigator;

public final class VisibilityUtilCore {
  private VisibilityUtilCore() {
  }

  @Nullable
  public static Visibility getVisibility(@NotNull final String text) {
    // Matching is exact and case-sensitive, so any other text, such as Public, gives null.
    if (text.equals("public")) {
      return Visibility.PUBLIC;
    }
    else if (text.equals("private")) {
      return Visibility.PRIVATE;
    }
    else if (text.equals("protected")) {
      return Visibility.PROTECTED;
    }
    return null;
  }

  public static boolean isVisibilityChangeCall(final ASTNode idNode) {
    // A null node gives false. The node must pass the statement-node check before its text is
    // matched against the three words.
    return idNode != null && RCompoundStatementNavigator.isStatementNode(idNode) && getVisibility(idNode.getText()) != null;
  }
}
