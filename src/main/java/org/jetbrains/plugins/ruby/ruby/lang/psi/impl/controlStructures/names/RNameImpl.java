/*
 * PSI element for a definition name. The name can take one of four shapes: an RFName child, or a
 * first child that is a colon reference, a top-level constant reference or a bare constant.
 * getNameIdentifier, setName and getTextOffset test these shapes in the same order, RFName first
 * and then the kind of the first child. Because of that shared order, all three agree on which
 * node is the actual name. getFQN delegates path building to RNameUtilCore.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.names;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RNameUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RNameImpl extends RPsiElementBaseImpl implements RName {
  public RNameImpl(@NotNull final ASTNode node) {super(node);}

  @Override
  @NotNull
  public FQN getFQN() {
    return RNameUtilCore.getPath(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRName(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public @NlsSafe String getName() {
    // Returns the element's whole text, so any qualifier is kept. This differs from
    // getNameIdentifier, which narrows to a single part.
    return getText();
  }

  @Override
  @NotNull
  public PsiElement getNameIdentifier() {
    // An RFName child takes precedence over whatever the first child is.
    final PsiElement name = PsiTreeUtil.getChildOfType(this, RFName.class);
    if (name != null) {
      return name;
    } else {
      final PsiElement firstChild = getFirstChild();
      // For a colon reference the identifier is its value part, and for a top-constant reference
      // it is its constant. A missing part falls through to the fallback below.
      if (firstChild instanceof RColonReference) {
        final PsiElement value = ((RColonReference)firstChild).getValue();
        if (value != null) return value;
      } else if (firstChild instanceof RTopConstReference) {
        final PsiElement value = ((RTopConstReference)firstChild).getConstant();
        if (value != null) return value;
      }
    }
    // Fallback to the name element itself, so the result is never null.
    return this;
  }

  @Override
  public void setName(final String newName) {
    final RFName fname = PsiTreeUtil.getChildOfType(this, RFName.class);
    if (fname != null) {
      // requireNonNull throws if the factory cannot build an RFName from newName.
      fname.replace(Objects.requireNonNull(RubyElementFactoryCore.createFNameFromText(this, newName)));
    } else {
      final PsiElement firstChild = getFirstChild();
      // The replacement expression is created before the shape is checked, so it is built even
      // when no branch ends up using it.
      RExpression newNameExpr = RubyElementFactoryCore.createExpressionFromText(this, newName);

      if (firstChild instanceof RColonReference) {
        final RPsiElement value = ((RColonReference)firstChild).getValue();
        // The value is replaced only when it is an RConstant. For any other value, or an unmatched
        // first child, the rename leaves the tree unchanged.
        if (value instanceof RConstant) {
          value.replace(newNameExpr);
        }
      } else if (firstChild instanceof RTopConstReference) {
        final RConstant value = ((RTopConstReference)firstChild).getConstant();
        if (value != null) {
          value.replace(newNameExpr);
        }
      } else if (firstChild instanceof RConstant) {
        // A bare constant is replaced as a whole.
        firstChild.replace(newNameExpr);
      }
    }
  }

  @Override
  public int getTextOffset() {
    // Uses the same precedence as getNameIdentifier, so the offset lands on the same node that
    // identifier lookup returns.
    final PsiElement fName = PsiTreeUtil.getChildOfType(this, RFName.class);
    if (fName != null) {
      return fName.getTextOffset();
    }
    final PsiElement nameElement = getFirstChild();
    if (nameElement instanceof RColonReference) {
      final RPsiElement value = ((RColonReference)nameElement).getValue();
      if (value != null) {
        return value.getTextOffset();
      }
    } else if (nameElement instanceof RTopConstReference) {
      final RPsiElement value = ((RTopConstReference)nameElement).getConstant();
      if (value != null) {
        return value.getTextOffset();
      }
    }
    // Used when no narrower name part exists.
    return super.getTextOffset();
  }
}
