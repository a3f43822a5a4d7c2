/*
 * Composite PSI node for an ERB tag. It finds its opening and closing separator tokens among its
 * direct children. Its text is gathered from every descendant, keeping only Ruby code and GraphQL
 * template tokens. getName and toString both depend on that text, which is rebuilt on each call.
 */
package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.ErbElementTypes;
import org.jetbrains.plugins.ruby.erb.psi.ErbCodeInjectionTag;
import org.jetbrains.plugins.ruby.erb.psi.ErbTokenTypes;

public final class ErbCodeInjectionTagImpl extends CompositePsiElement implements ErbCodeInjectionTag {
  public ErbCodeInjectionTagImpl() {
    super(ErbElementTypes.ERB_XML_TAG);
  }

  @Nullable
  @Override
  public PsiElement getTagCloseChild() {
    // Returns the first direct child whose type is in the end-separator set, or null if none is
    // present.
    return findPsiChildByType(ErbTokenTypes.ERB_SEPARATORS_ENDS);
  }

  @Nullable
  @Override
  public PsiElement getTagOpenChild() {
    return findPsiChildByType(ErbTokenTypes.ERB_SEPARATORS_STARTS);
  }

  @Override
  @NotNull
  public String getTagText() {
    // The walk is recursive, so tokens nested below intermediate composites are included too.
    final PsiElement[] elements = getElements();
    StringBuilder buff = new StringBuilder();
    for (PsiElement element : elements) {
      final ASTNode treeElement = element.getNode();
      if (treeElement == null) {
        continue;
      }
      // Separators and other tokens are dropped. For example, if the children are a start
      // separator, code characters " foo " and an end separator, the result is " foo ".
      if (treeElement.getElementType() == ErbTokenTypes.RUBY_CODE_CHARACTERS || treeElement.getElementType() == ErbTokenTypes.GRAPHQL_TEMPLATE_BLOCK) {
        buff.append(treeElement.getText());
      }
    }
    return buff.toString();
  }

  /**
   * Collects every descendant in pre-order: each node is recorded before the visitor descends into
   * its children.
   */
  private PsiElement[] getElements() {
    final List<PsiElement> elements = new ArrayList<>();
    acceptChildren(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull final PsiElement element) {
        elements.add(element);
        super.visitElement(element);
      }
    });
    return PsiUtilCore.toPsiElementArray(elements);
  }

  @Override
  @NotNull
  public String getName() {
    // Trimming turns the text " foo " into the name "foo".
    return getTagText().trim();
  }

  @Override
  @NonNls
  public String toString() {
    return "Code injection:" + getName();
  }
}
