/*
 * PSI element that adds nothing beyond a constructor. It exists to carry the RLEndStatement type
 * and the formatter marker interfaces, and visitors go through the inherited accept.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;

import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLEndStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

public class RLEndStatementImpl extends RPsiElementBaseImpl implements RLEndStatement, RFormatStructureElement,
                                                                   RWrapAndIndentCOMPSTMT {
  public RLEndStatementImpl(ASTNode astNode) {
    super(astNode);
  }
}
