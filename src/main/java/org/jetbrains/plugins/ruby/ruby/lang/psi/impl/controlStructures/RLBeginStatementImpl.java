/*
 * PSI element with no accessors of its own. It carries the RLBeginStatement type and the formatter
 * marker interfaces, and its only override dispatches visitors.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.models.RWrapAndIndentCOMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLBeginStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RLBeginStatementImpl extends RPsiElementBaseImpl implements RLBeginStatement, RFormatStructureElement,
                                                                   RWrapAndIndentCOMPSTMT {
  public RLBeginStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRLBeginStatement(this);
    }
    else {
      // Unlike the sibling statements, a non-Ruby visitor gets visitElement called directly
      // instead of going through super.accept.
      visitor.visitElement(this);
    }
  }
}
