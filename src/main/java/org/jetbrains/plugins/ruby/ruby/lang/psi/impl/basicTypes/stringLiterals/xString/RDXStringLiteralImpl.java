/*
 * Wraps an AST node as a string-literal PSI element that always reports itself as a valid host and
 * as supporting interpolation.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.xString;

import com.intellij.lang.ASTNode;

import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;

public class RDXStringLiteralImpl extends RBaseStringImpl {
  public RDXStringLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public boolean supportsInterpolation() {
    return true;
  }

}
