/*
 * PSI implementation of a pair key built over its AST node, with all behavior inherited from
 * RubyPsiElementWithReferences.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RAssocKey;

/**
 * The key of a `key: value` pair.
 */
public class RAssocKeyImpl extends RubyPsiElementWithReferences implements RAssocKey {
  public RAssocKeyImpl(@NotNull ASTNode node) {
    super(node);
  }
}
