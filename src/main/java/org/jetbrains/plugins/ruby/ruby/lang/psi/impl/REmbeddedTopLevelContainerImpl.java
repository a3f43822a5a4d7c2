/*
 * Represents a top-level Ruby container in the PSI tree, built either from a parse-tree node or
 * from a stub of type TOP_LEVEL_CONTAINER. It has no name element, reports the FILE symbol type,
 * and expects a compound statement as a direct child. Its language level comes from a forced VM
 * option if one is set, then from the language-level service for this element, then the latest
 * level.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RubyVMOptions;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RTopLevelContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.RFieldConstantContainerBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RTopLevelContainerStub;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class REmbeddedTopLevelContainerImpl extends RFieldConstantContainerBase<RTopLevelContainerStub>
        implements StubBasedPsiElement<RTopLevelContainerStub>, RTopLevelContainer {

  /**
   * Used when the element is created from the parsed AST.
   */
  public REmbeddedTopLevelContainerImpl(ASTNode node) {
    super(node);
  }

  /**
   * Used when the element is restored from an index stub, without a parsed tree.
   */
  public REmbeddedTopLevelContainerImpl(final RTopLevelContainerStub stub) {
    super(stub, RubyElementTypes.TOP_LEVEL_CONTAINER);
  }

  @Override
  @Nullable
  public RPsiElement getNameElement() {
    return null;
  }

  public boolean checkHashes() {
    return true;
  }

  @Override
  @NotNull
  public RCompoundStatement getCompoundStatement() {
    // The assert relies on the parser always placing a compound statement under this container, so
    // callers can treat the result as non-null.
    final RCompoundStatement result = PsiTreeUtil.getChildOfType(this, RCompoundStatement.class);
    assert result != null;
    return result;
  }

  public Type getSymbolType() {
    return Type.FILE;
  }

  @Override
  public @Nullable LanguageLevel getLanguageLevel() {
    // A forced VM-option level overrides any level resolved for the element.
    LanguageLevel vmOptionLanguageLevel = RubyVMOptions.getInstance().getForcedLanguageLevel();
    if (vmOptionLanguageLevel != null) return vmOptionLanguageLevel;

    // Falls back to the latest level when the service has no answer for this element, so null is
    // returned only if latest() itself is null.
    return ObjectUtils.coalesce(RubyLanguageLevelService.getLanguageLevelByElement(this), LanguageLevel.latest());
  }
}
