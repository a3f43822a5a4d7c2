/*
 * PSI element for a sequence of Ruby statements, with three roles. It lazily collects and caches
 * its statements, and the cache is dropped whenever the subtree changes. It inserts and removes
 * children, with special placement for methods and template-aware routing. It acts as a language
 * injection host inside template files. getStatements feeds add, which places a new method ahead
 * of the first visibility call. addBefore and addAfter both go through addChild, which chooses
 * between plain PSI insertion and template integration based on the file's view provider
 * languages.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.blocks;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.templateLanguages.TemplateLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.ErbLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySpaceUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyVisibilityCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.templates.TemplateIntegrationUtils;

public class RCompoundStatementImpl extends RPsiElementBaseImpl
        implements RCompoundStatement {
  /**
   * Cached result of getMyStatements; null means it is not computed yet, and subtreeChanged resets
   * it to null.
   */
  private List<RPsiElement> myStatements = null;

  public RCompoundStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRCompoundStatement(this);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<RPsiElement> getStatements() {
    if (myStatements == null)
      myStatements = getMyStatements();

    return myStatements;
  }

  /**
   * Direct RPsiElement children come first in source order, then the statements each
   * RStatementsProvider child reports are appended after them.
   */
  private List<RPsiElement> getMyStatements() {
    List<RPsiElement> r = new LinkedList<>();

    Collection<RPsiElement> rpsi = RubyPsiUtilCore.getChildrenByFilter(this, RPsiElement.class);
    r.addAll(rpsi);

    Collection<RStatementsProvider> stproviders = RubyPsiUtilCore.getChildrenByFilter(this, RStatementsProvider.class);
    for (RStatementsProvider sp: stproviders) {
      r.addAll(sp.findStatements());
    }
    return r;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Without this reset, getStatements would keep returning statements from before the edit.
    clearCaches();
  }

  private void clearCaches() {
    myStatements = null;
  }

  @NotNull
  public PsiElement[] getChildren() {
    // Keeps composite nodes and outer-language (template) fragments only, so leaf tokens such as
    // whitespace and keywords are dropped; an element with no children yields the shared empty
    // array.
    PsiElement psiChild = getFirstChild();
    if (psiChild == null) return PsiElement.EMPTY_ARRAY;

    List<PsiElement> result = new LinkedList<>();
    while (psiChild != null) {
      final ASTNode node = psiChild.getNode();
      if (node instanceof CompositeElement || node instanceof OuterLanguageElement) {
        result.add(psiChild);
      }
      psiChild = psiChild.getNextSibling();
    }
    return PsiUtilCore.toPsiElementArray(result);
  }

  public PsiElement add(@NotNull final PsiElement element) throws IncorrectOperationException {
    if (!(element instanceof RMethod)) {
      return super.add(element);
    }
    // Special case for methods: add it before the first private/protected/public call
    for (RPsiElement e : getStatements()) {
      // For a body `def a; end; private; def b; end`, the new method goes before the `private`
      // call, so it lands in the section preceding the first visibility change; with no such call
      // it is appended normally.
      if (e instanceof RIdentifier && ((RIdentifier)e).getCallType() instanceof RubyVisibilityCallType) {
        return addBefore(element, e);
      }
    }
    return super.add(element);
  }

  /**
   * Both insertion directions go through addChild so that template files get special handling.
   */
  public PsiElement addBefore(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    return addChild(element, anchor, true);
  }

  public PsiElement addAfter(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    return addChild(element, anchor, false);
  }

  public void removeStatement(PsiElement psiElement) {
    // Precondition: the element must be a direct Ruby PSI child of this statement list.
    assert (psiElement.getParent() == this) && (psiElement instanceof RPsiElement);
    
    // When the previous significant sibling is a line break, deletion starts at it, so the
    // statement's line disappears with it. Otherwise deletion starts just after that sibling,
    // keeping the preceding statement. With no previous sibling, only the statement itself is
    // removed.
    PsiElement firstRemovedElement = RubyPsiUtilCore.getPrevSignificantSibling(psiElement);
    if ((firstRemovedElement != null) && !RubySpaceUtil.isEol(firstRemovedElement))
      firstRemovedElement = firstRemovedElement.getNextSibling();
    if (firstRemovedElement == null)
      firstRemovedElement = psiElement;

    final PsiElement parent = psiElement.getParent();
    parent.deleteChildRange(firstRemovedElement, psiElement);
  }

  @Override
  @NotNull
  public String getName() {
    // Borrows the name of the nearest enclosing named element; returns an empty string when there
    // is none or its name is null.
    PsiNamedElement nameableElement = PsiTreeUtil.getParentOfType(this, PsiNamedElement.class);
    if (nameableElement != null) {
      String name = nameableElement.getName();
      if (name != null) {
        return name;
      }
    }

    return "";
  }

  @Override
  public boolean isValidHost() {
    // Acts as an injection host only when the element sits inside a template file.
    return TemplateLanguageUtil.isInsideTemplateFile(this);
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // Replaces the text of the first AST child, which must be a leaf; the element itself is
    // returned as the updated host.
    ASTNode valueNode = getNode().getFirstChildNode();
    assert valueNode instanceof LeafElement;
    ((LeafElement)valueNode).replaceWithText(text);
    return this;
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    // Identity escaper: decoding copies the host text verbatim, so a decoded offset of 3 in a
    // range starting at 5 maps to host offset 8.
    return new LiteralTextEscaper<RCompoundStatementImpl>(this) {
      @Override
      public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        outChars.append(rangeInsideHost.substring(myHost.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
        return rangeInsideHost.getStartOffset() + offsetInDecoded;
      }

      @Override
      public boolean isOneLine() {
        return false;
      }
    };
  }

  @Nullable
  private PsiElement addChild(@NotNull final PsiElement element,
                              @Nullable final PsiElement anchor,
                              final boolean before) throws IncorrectOperationException {
    // Calls the superclass insertion methods directly, because the overridden addBefore and
    // addAfter would route back into this method.
    final BiFunction<PsiElement, PsiElement, PsiElement> adder = (e, a) -> before ? super.addBefore(e, a) : super.addAfter(e, a);

    // A null anchor needs no file inspection, so plain insertion is used.
    if (anchor == null) {
      return adder.apply(element, null);
    }

    PsiFile containingFile = anchor.getContainingFile();
    if (containingFile == null) {
      return adder.apply(element, anchor);
    }

    FileViewProvider viewProvider = containingFile.getViewProvider();
    Set<Language> languages = viewProvider.getLanguages();
    // A file whose only language is Ruby needs no template handling.
    if (languages.size() == 1) {
      Language theLanguage = languages.iterator().next();
      if (theLanguage == RubyLanguage.INSTANCE) {
        return adder.apply(element, anchor);
      }
    }

    PsiFile erbPsiFile = viewProvider.getPsi(ErbLanguage.INSTANCE);
    // A two-language view that includes an ERB tree also uses plain PSI insertion.
    if (languages.size() == 2 && erbPsiFile != null) {
      return adder.apply(element, anchor);
    }
    // For other template files, the template integration inserts the statement; a null result
    // falls back to plain insertion below.
    final PsiElement newElement = TemplateIntegrationUtils.getInstance()
      .addRubyStatement(viewProvider, this, element, anchor, before);
    if (newElement != null) return newElement;

    return adder.apply(element, anchor);
  }
}
