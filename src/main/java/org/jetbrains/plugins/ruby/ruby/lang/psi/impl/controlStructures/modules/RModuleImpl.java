/*
 * PSI element for a Ruby module definition, built either from a stub or from a parsed AST node.
 * Most name-related behaviour runs through getModuleName, which takes the first RName child; the
 * name identifier, rename, navigation offset and name element all come from that child, and fall
 * back to the module element or its inherited offset when there is none. The qualified name comes
 * from the symbol that RubySymbolUtilService builds for this container. Icons and presentation are
 * handed off to RModulePresentationUtil, and Ruby visitors receive a dedicated visitRModule
 * callback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modules;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.psi.declaration.PsiOwnSymbolDeclarationProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RubySymbolUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.RFieldConstantContainerBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RModuleStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.model.util.UtilKt;
import org.jetbrains.plugins.ruby.ruby.presentation.RModulePresentationUtil;

public class RModuleImpl extends RFieldConstantContainerBase<RModuleStub> implements StubBasedPsiElement<RModuleStub>, RModule, RFormatStructureElement {
  /**
   * Stub-backed constructor. The element type is always passed as MODULE, so stub and AST
   * instances report the same type.
   */
  public RModuleImpl(final RModuleStub stub) {
    super(stub, RubyElementTypes.MODULE);
  }

  public RModuleImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Ruby-aware visitors get the module-specific callback. Any other visitor gets the generic
    // inherited dispatch.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRModule(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean isValidNamespace() {
    // Modules report themselves as valid namespaces without checking anything.
    return true;
  }

  @Override
  @Nullable
  public RName getModuleName() {
    // Returns only the first direct RName child. It is null when the parser produced no name
    // child, and every caller below must handle that.
    return PsiTreeUtil.getChildOfType(this, RName.class);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    final RName name = getModuleName();
    // Under modelling V2 the identifier is narrowed by RName.getNameIdentifier. In RNameImpl that
    // is the RFName child or the constant inside a colon or top-constant reference, rather than
    // the whole name.
    if(UtilKt.isRubyModellingV2()) {
      if(name != null) return name.getNameIdentifier();
    }
    // Reached when V2 is off, or when there is no name. In that case it returns null, not the
    // module.
    return name;
  }

  /**
   * Does nothing when there is no name child, and returns this module rather than the renamed name
   * element.
   */
  public PsiElement setName(@NonNls @NotNull final String newName) throws IncorrectOperationException {
    RName moduleName = getModuleName();
    if (moduleName != null) {
      moduleName.setName(newName);
    }
    return this;
  }

  @Override
  public int getOriginalTextOffset() {
    // Exposes the inherited offset, bypassing the override below, so callers can still reach the
    // position that does not depend on the name.
    return super.getTextOffset();
  }

  @Override
  public int getTextOffset() {
    final RName moduleName = getModuleName();
    // Points navigation at the name child's own offset. Without a name it falls back to the
    // inherited offset.
    return moduleName != null ? moduleName.getTextOffset() : getOriginalTextOffset();
  }

  @Override
  public RPsiElement getNameElement() {
    return getModuleName();
  }

  @Override
  public ItemPresentation getPresentation() {
    return RModulePresentationUtil.getPresentation(this);
  }

  @Override
  @Nullable
  public String getQualifiedName() {
    // Null when the symbol service has no symbol for this container. Otherwise it is the full path
    // of the nesting-aware FQN.
    final Symbol symbol = RubySymbolUtilService.getInstance().getSymbolByContainer(this);
    return symbol != null ? symbol.getFQNWithNesting().getFullPath() : null;
  }

  @Override
  @NotNull
  public RCompoundStatement getCompoundStatement() {
    final RBodyStatement statement = PsiTreeUtil.getChildOfType(this, RBodyStatement.class);
    // A body statement is expected to always exist. With assertions disabled, a missing body fails
    // with a NullPointerException on the next line instead.
    assert statement != null;
    return statement.getCompoundStatement();
  }

  @Override
  public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolDeclaration> getOwnDeclarations() {
    // Never null; it falls back to an empty collection when there are no declarations.
    return PsiOwnSymbolDeclarationProvider.getDeclarationsOrEmptyCollection(this);
  }

  @Override
  public Type getSymbolType() {
    return Type.MODULE;
  }

  @Override
  @Nullable
  protected Icon getBaseIcon() {
    // The base icon is the element icon with flags 0.
    return RModulePresentationUtil.getIcon(this, 0);
  }

  @Override
  @Nullable
  protected Icon getElementIcon(int flags) {
    return RModulePresentationUtil.getIcon(this, flags);
  }
}
