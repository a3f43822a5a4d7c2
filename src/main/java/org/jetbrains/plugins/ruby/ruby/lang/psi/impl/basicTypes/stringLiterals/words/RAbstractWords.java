package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.words;

import com.intellij.lang.ASTNode;

import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBase;

/**
 * Base class for Ruby percent literals of word and symbol lists.
 */
public class RAbstractWords extends RStringLiteralBase {
  /**
   * Shared base for the word and symbol list literal classes below; it adds no behaviour of its
   * own.
   */
  public RAbstractWords(ASTNode node) {
    super(node);
  }
}
