/*
 * PSI element for a bare identifier that is also treated as an argument-less method call. Its name
 * and its command are both its own source text, and the call element is the identifier itself. The
 * receiver is the enclosing class or module. Renaming first validates the new name with checkName
 * and then hands the text change to RubyPsiUtilCore.setElementName.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFid;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

/**
 * Class for representing IDNames such as foo
 */
public class RFidImpl extends RubyPsiElementWithReferences implements RFid {

  public RFidImpl(final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    return getText();
  }

  public PsiElement setName(@NonNls @NotNull final String newName) throws IncorrectOperationException {
    // Validation runs before any tree change, so an identical or malformed name throws without
    // modifying the file.
    checkName(getName(), newName);
    return RubyPsiUtilCore.setElementName(this, newName, null);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRFid(this);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public PsiElement getPsiCommand() {
    return this;
  }

  /**
   * Every identifier reports itself as a call, regardless of where it appears.
   */
  public boolean isCall() {
    return true;
  }

  @NotNull
  public String getCommand() {
    return getName();
  }

  @Nullable
  public RPsiElement getReceiver() {
    // The receiver is taken from the enclosing class or module, and the result is declared
    // nullable.
    return RubyPsiUtilCore.getContainingRClassOrModule(this);
  }

  @NotNull
  public List<RPsiElement> getArguments() {
    return Collections.emptyList();
  }

  @NotNull
  public RubyCallType<?> getCallType() {
    // No call kind is resolved here, so the shared unknown-call-type instance is returned.
    return UnknownRubyCallType.INSTANCE;
  }

  protected static void checkName(@NonNls @NotNull final String oldName, @NonNls final String newName) throws IncorrectOperationException {
    // Renaming to the current name is rejected; for example, old name "foo" with new name "foo"
    // throws here, before the identifier-form check runs.
    if (Objects.equals(oldName, newName)) throw new IncorrectOperationException(RBundle.message("rename.same.name"));
    // The new name must pass RubyTextUtil.isCID or isFID, and the error message includes the
    // rejected name.
    if (!RubyTextUtil.isCID(newName) && !RubyTextUtil.isFID(newName))
      throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", newName));
  }
}
