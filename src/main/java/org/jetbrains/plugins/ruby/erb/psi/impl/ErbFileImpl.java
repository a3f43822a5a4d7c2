package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.ErbElementTypes;
import org.jetbrains.plugins.ruby.erb.ErbFileType;
import org.jetbrains.plugins.ruby.erb.psi.ErbFile;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.Scope;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class ErbFileImpl extends PsiFileImpl implements ErbFile {

  public ErbFileImpl(FileViewProvider viewProvider) {
    super(ErbElementTypes.ERB_FILE, ErbElementTypes.ERB_FILE, viewProvider);
  }

  @Override
  public String toString() {
    return "ErbFile" + ":" + getName();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Ruby visitors get a dedicated callback for ERB files; all other visitors see it as an
    // ordinary file.
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitErbFile(this);
    } else {
      visitor.visitFile(this);
    }
  }

  @Override
  @NotNull
  public FileType getFileType() {
    return ErbFileType.ERB;
  }

  @NotNull
  public RFile getInnerRubyFile() {
    // The cast assumes the provider's Ruby-language PSI is an RFile; any other file type there
    // fails with a ClassCastException.
    return (RFile)getViewProvider().getPsi(RubyLanguage.INSTANCE);
  }

  /**
   * This and the following overrides return the inner Ruby file's answer unchanged, so the ERB
   * root shares the Ruby tree's statements, scope, control flow and names.
   */
  @Override
  @NotNull
  public RCompoundStatement getCompoundStatement() {
    return getInnerRubyFile().getCompoundStatement();
  }

  @Override
  public List<RPsiElement> getStatements() {
    return getInnerRubyFile().getStatements();
  }

  @Override
  @Nullable
  public RContainer getParentContainer() {
    return getInnerRubyFile().getParentContainer();
  }

  @Override
  @Nullable
  public String getPresentableLocation() {
    return getInnerRubyFile().getPresentableLocation();
  }

  @Override
  @NotNull
  public List<RPsiStructureElement> getStructureElements() {
    return getInnerRubyFile().getStructureElements();
  }

  @Override
  public boolean checkHashes() {
    // Returns true regardless of the file's content.
    return true;
  }

  @NotNull
  public Map<String, String> getPragmas() {
    return Collections.emptyMap();
  }

  @Override
  @Nullable
  public LanguageLevel getLanguageLevel() {
    return getInnerRubyFile().getLanguageLevel();
  }

  @Override
  @NotNull
  public List<RField> getFieldsDeclarations() {
    return getInnerRubyFile().getFieldsDeclarations();
  }

  @Override
  @NotNull
  public List<RConstant> getConstantDeclarations() {
    return getInnerRubyFile().getConstantDeclarations();
  }

  @Override
  @NotNull
  public List<RGlobalVariable> getGlobalVarDefinitions() {
    return getInnerRubyFile().getGlobalVarDefinitions();
  }

  @NotNull
  @Override
  public Scope getScope() {
    return getInnerRubyFile().getScope();
  }

  @NotNull
  @Override
  public RControlFlow getControlFlow() {
    return getInnerRubyFile().getControlFlow();
  }

  @Override
  @NotNull
  public FQN getFQN() {
    return getInnerRubyFile().getFQN();
  }

  @Override
  @NotNull
  public FQN getFQNWithNesting() {
    return getInnerRubyFile().getFQNWithNesting();
  }

  @Override
  public Type getSymbolType() {
    return getInnerRubyFile().getSymbolType();
  }
}
