/*
 * Serves as the base for Ruby file PSI. The file is the root container: it has no parent
 * container, and its name alone gives its full name, path and FQN. Derived data (structure
 * elements, field, constant and global declarations, scope, local variable declarations and
 * control flow) is built by helper services and cached with this file as the dependency, so each
 * value is dropped on any change to the file. Most collectors also receive the green stub, so they
 * can work from the stub instead of the parsed tree. The language level takes a forced VM option
 * first, then the level service, then the latest level.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RubyVMOptions;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.Scope;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.RControlFlowBuilderService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RConstantHolderUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RContainerUtilService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RFieldHolderUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RGlobalVarHolderUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public abstract class RPsiFileBase extends PsiFileImpl implements RFile {

  protected RPsiFileBase(IElementType elementType, IElementType contentElementType, FileViewProvider provider) {
    super(elementType, contentElementType, provider);
  }

  public RPsiFileBase(FileViewProvider viewProvider) {
    super(viewProvider);
  }

  @Override
  @Nullable
  public RContainer getParentContainer() {
    // The file sits at the top of the container chain, so it reports no parent container.
    return null;
  }

  @NotNull
  public FileType getFileType() {
    // Taken from the view provider rather than fixed to one type.
    return getViewProvider().getFileType();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby visitors get the Ruby-specific callback. Any other visitor is treated as visiting a
    // plain file.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRFile(this);
    }
    else {
      visitor.visitFile(this);
    }
  }

  public List<RPsiElement> getStatements() {
    // Assumes a compound statement child exists, since getChildOfType returns null when there is
    // none.
    return getCompoundStatement().getStatements();
  }

  @NotNull
  public RCompoundStatement getCompoundStatement() {
    // Returns the first direct child of that class, not a deeper descendant.
    return PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
  }

  @Override
  public final @NotNull
  List<RPsiStructureElement> getStructureElements() {
    // The green stub is null once the AST is loaded, and the collector then has to read the tree.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      RContainerUtilService.instance().getStructureElements(this, getGreenStub()), this));
  }

  @NotNull
  public List<RField> getFieldsDeclarations() {
    // Same caching as the structure elements, keyed on this file.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      RFieldHolderUtil.collectFieldDeclarations(this, getGreenStub()), this));
  }

  @NotNull
  public List<RConstant> getConstantDeclarations() {
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      RConstantHolderUtil.collectConstantDeclarations(this, getGreenStub()), this));
  }

  @Override
  public final @NotNull List<RGlobalVariable> getGlobalVarDefinitions() {
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      RGlobalVarHolderUtil.collectGlobalVarDeclarations(this, getGreenStub()), this));
  }

  protected RFile getRFile() {
    // For a copy of a file, such as one made for completion, this is the file it was copied from.
    // The cast assumes that file is an RFile.
    return (RFile) getOriginalFile();
  }

  public boolean isGlobal() {
    return false;
  }
  
  public String getFullName() {
    // The file's own name, so a non-physical file with no virtual file has one too.
    return getName();
  }

  public @NotNull List<String> getFullPath() {
    // A file named a.rb gives the one-element list [a.rb].
    return Collections.singletonList(getName());
  }

  public @NotNull FQN getFQN() {
    // The FQN has a single component: the file name.
    return FQN.Builder.create(Collections.singletonList(getName()), false);
  }

  public @NotNull FQN getFQNWithNesting() {
    // A file has no enclosing nesting, so this is the same as getFQN.
    return getFQN();
  }
  
  public @NotNull Scope getScope() {
    // The scope is created once per file state and rebuilt after the file changes.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(new ScopeImpl(this), this));
  }

  @NotNull
  public Map<String, PsiElement> getVariableDeclarations() {
    // Maps each local variable name to the element that declares it, as computed by the scope
    // service.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      ScopeUtilService.instance().computeLocalVariableDeclarations(this), this));
  }

  public @NotNull RControlFlow getControlFlow() {
    // Building control flow walks the whole file, so the result is cached until the next change.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      RControlFlowBuilderService.instance().buildControlFlow(this), this));
  }

  public Type getSymbolType() {
    return Type.FILE;
  }

  public boolean checkHashes() {
    return true;
  }

  @Override
  public @Nullable LanguageLevel getLanguageLevel() {
    // A forced level from VM options overrides any per-file setting.
    LanguageLevel forcedLanguageLevel = RubyVMOptions.getInstance().getForcedLanguageLevel();
    if (forcedLanguageLevel != null) {
      return forcedLanguageLevel;
    }
    // coalesce returns its first non-null argument, so latest is used only when the service finds
    // no level.
    return ObjectUtils.coalesce(RubyLanguageLevelService.getLanguageLevelByElement(this), LanguageLevel.latest());
  }
}
