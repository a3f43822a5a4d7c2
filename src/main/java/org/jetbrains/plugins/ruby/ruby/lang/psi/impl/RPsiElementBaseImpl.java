/*
 * Serves as the base for AST-backed Ruby PSI elements. It fixes the language to Ruby and wraps the
 * element's name and icon as a presentation. It also handles replacement under parents that are
 * not AST delegates, and finds the enclosing container and the first Ruby child. The static
 * getLanguageLevel is shared with stub-based elements: it resolves a code fragment through its
 * context file, reads the level from a Ruby file, falls back to the nearest top-level container,
 * and finally uses the latest level.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RTopLevelContainer;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class RPsiElementBaseImpl extends ASTWrapperPsiElement implements RPsiElement {

  public RPsiElementBaseImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  /**
   * @return The language of the PSI element.
   */
  @NotNull
  public Language getLanguage() {
    // Always Ruby, whatever file type actually holds the element.
    return RubyFileType.RUBY.getLanguage();
  }

  @Override
  public PsiElement replace(@NotNull PsiElement element) {
    // The platform replace is used only under an ASTDelegatePsiElement parent. Otherwise a
    // Ruby-specific helper does the replacement, and the argument itself is returned, not a copy.
    if (getParent() instanceof ASTDelegatePsiElement) {
      return super.replace(element);
    } else {
      RubyPsiUtilCore.replaceInParent(this, element);
      return element;
    }
  }
  
  /**
   * The presentation is built anew on each call and reads text and icon from this element when
   * asked.
   */
  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      public String getPresentableText() {
        return RPsiElementBaseImpl.this.getPresentableText();
      }

      public Icon getIcon(boolean open) {
        // The visibility flag is passed whatever the open state.
        return RPsiElementBaseImpl.this.getIcon(Iconable.ICON_FLAG_VISIBILITY);
      }
    };
  }

  @Nls
  protected String getPresentableText() {
    return getName();
  }

  /**
   * Returns the nearest enclosing RContainer above this element, or null if there is none.
   */
  public RContainer getParentContainer() {
    return PsiTreeUtil.getParentOfType(this, RContainer.class);
  }

  @Nullable
  protected RPsiElement getFirstRChild() {
    @Nullable PsiElement firstChild = getFirstChild();
    // Walks siblings from the first child, skipping any that are not RPsiElement. The result is
    // null when no child qualifies.
    while (firstChild != null && !(firstChild instanceof RPsiElement)) {
      firstChild = firstChild.getNextSibling();

    }

    return (RPsiElement)firstChild;
  }

  @Nullable
  public LanguageLevel getLanguageLevel() {
    return getLanguageLevel(this);
  }

  @Nullable
  public static LanguageLevel getLanguageLevel(@NotNull PsiElement psiElement) {
    PsiFile containingFile = psiElement.getContainingFile();

    // A DummyHolder has no real file of its own, so the level is taken from the file of its
    // context. With no context, containingFile becomes null and the container search below
    // decides.
    if (containingFile instanceof DummyHolder) {
      final PsiElement context = containingFile.getContext();
      containingFile = context == null ? null : context.getContainingFile();
    }

    if (containingFile instanceof RFile) {
      return ((RFile)containingFile).getLanguageLevel();
    }

    // Reached for elements outside an RFile. The nearest top-level container decides, and latest
    // is used when there is none.
    RTopLevelContainer holder = PsiTreeUtil.getParentOfType(psiElement, RTopLevelContainer.class);
    return holder != null ? holder.getLanguageLevel() : LanguageLevel.latest();
  }
}
