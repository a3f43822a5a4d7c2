/*
 * PSI node for a value converted to an array; it adds nothing beyond the base element and the
 * RToArrayValue interface.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.lang.ASTNode;

import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RToArrayValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

public class RToArrayValueImpl extends RPsiElementBaseImpl implements RToArrayValue {

  public RToArrayValueImpl(ASTNode astNode) {
    super(astNode);
  }
}
