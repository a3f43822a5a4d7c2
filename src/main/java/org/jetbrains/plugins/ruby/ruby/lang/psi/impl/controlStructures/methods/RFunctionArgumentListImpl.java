/*
 * Represents a function's argument list, sharing all behaviour with RCommandArgumentListImpl,
 * including visitor dispatch; it only adds the RFunctionArgumentList type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RFunctionArgumentList;

public class RFunctionArgumentListImpl extends RCommandArgumentListImpl implements RFunctionArgumentList {
  public RFunctionArgumentListImpl(ASTNode node) {
    super(node);
  }

}
