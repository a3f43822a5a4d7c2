/*
 * Represents a lower-case Ruby name and decides whether it is a call or a local variable. It is a
 * call when it is a method reference's value or a call's command, other than for indexing.
 * Otherwise the scope holders are searched outward for an earlier declaration, through blocks and
 * lambdas up to the first other scope. Numbered block parameters count as variables. As a call, it
 * takes its type from the registry by name, with the enclosing class or module as receiver.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RReferenceNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeRegistry;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RVariableStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A lower-case name. It is a call when it is the command of a call or the value of a reference; else it is a
 * local variable where it is declared, or where a declaration comes before it in its scope or an enclosing block.
 */
public class RIdentifierImpl extends RVariableBase<RVariableStub<?>> implements RIdentifier {
  public RIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby visitors get visitRIdentifier; other visitors take the default path.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRIdentifier(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public String getName() {
    return getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
    if (Objects.equals(getName(), newName)) throw new IncorrectOperationException(RBundle.message("rename.same.name"));
    // Both plain identifiers and FID names are accepted; other names are rejected.
    if (!TextUtil.isIdentifier(newName) && !RubyTextUtil.isFID(newName)) {
      throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", newName));
    }
    return RubyPsiUtilCore.setElementName(this, newName, null);
  }

  @Override
  public boolean isNumberedParameter() {
    // Only `_1` to `_9` qualify; `_0` and `_10` do not.
    if (!getName().matches("_[1-9]")) return false;
    RCodeBlock block = PsiTreeUtil.getParentOfType(this, RCodeBlock.class);
    // In `[1].each { _1 }` the block has no `|x|` list and `_1` is not assigned, so this returns
    // true.
    return block != null && block.getBlockArguments() == null && !isDeclaration();
  }

  @Override
  public boolean isCall() {
    RCall call = RCallNavigator.getByCommand(this);
    // `obj.foo` and `foo 1` are calls. A name used as the command of `a[0]` indexing falls through
    // to the local variable check.
    if (RReferenceNavigator.getReferenceByRightPart(this) != null || call != null && !(call instanceof RArrayIndexing)) return true;
    // The assignment target itself, as `x` in `x = 1`, is a variable.
    if (isDeclaration()) return false;
    String name = getName();
    for (PsiElement element = getParent(); element != null; element = element.getParent()) {
      if (element instanceof ScopeHolder holder) {
        PsiElement declaration = holder.getVariableDeclarations().get(name);
        // isBefore makes a use before `x = 1` in the same scope still count as a call.
        if (declaration != null && RubyPsiUtilCore.isBefore(declaration, this)) return false;
        // blocks and lambdas see the local variables around them, other scopes do not
        if (!(holder instanceof RCodeBlock || holder instanceof RLambda)) break;
      }
    }
    // No earlier declaration was found, so the name is a call unless it is a numbered block
    // parameter.
    return !isNumberedParameter();
  }

  @Override
  @NotNull
  public PsiElement getPsiCommand() {
    // The identifier is its own command node.
    return this;
  }

  @Override
  @NotNull
  public String getCommand() {
    return getName();
  }

  @Override
  @Nullable
  public RPsiElement getReceiver() {
    return RubyPsiUtilCore.getContainingRClassOrModule(this);
  }

  @Override
  @NotNull
  public List<RPsiElement> getArguments() {
    // Any arguments belong to the enclosing call, not to this node.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  public RubyCallType<?> getCallType() {
    // Unlike a constant, the type is looked up even when isCall is false.
    return RubyCallTypeRegistry.getInstance().getCallType(getName(), this);
  }
}
