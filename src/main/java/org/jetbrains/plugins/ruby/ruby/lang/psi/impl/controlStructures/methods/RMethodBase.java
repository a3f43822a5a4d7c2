/*
 * Provides shared PSI behaviour for Ruby method definitions, which may be backed by a stub or by a
 * parsed tree node. Argument infos, annotation data, super and yield detection and the summary
 * first check getGreenStub and answer from the stub when one exists. Otherwise they walk or read
 * the tree. Annotation data and YARD tags built from the tree are held as cached values that
 * depend on the parent element. Name formatting, icon and presentation go to
 * RMethodPresentationUtil. Deprecation combines the Rails flag with the YARD flag from the same
 * annotation data.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDParser;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.AnnotationsHelperCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.YARDMethodData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary.Summary;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary.SummaryUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.documentation.RubyCommentsUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RFormatStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.OptionInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.RStubBasedContainerBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RMethodStubBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RPseudoConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor;
import org.jetbrains.plugins.ruby.ruby.presentation.RMethodPresentationUtil;

public abstract class RMethodBase<T extends RMethodStubBase<?>> extends RStubBasedContainerBase<T> implements RMethod, RFormatStructureElement {
  /**
   * Either argument-list element type marks the parameter list; getArgumentList takes the first
   * child that matches this set.
   */
  public static final TokenSet TS_ARGUMENT_LISTS =
    TokenSet.create(RubyElementTypes.FUNCTION_ARGUMENT_LIST, RubyElementTypes.COMMAND_ARGUMENT_LIST);

  public RMethodBase(ASTNode astNode) {
    super(astNode);
  }

  protected RMethodBase(T stub, IElementType elementType) {
    super(stub, elementType);
  }

  @Override
  @Contract(pure = true)
  @Nullable
  public RName getMethodName() {
    // Looks only at direct children and returns the first RName, or null when the node has none.
    return PsiTreeUtil.getChildOfType(this, RName.class);
  }

  @Nullable
  @Override
  public RArgumentList getArgumentList() {
    // Index 0 selects the first matching child; the cast relies on children of these element types
    // being RArgumentList.
    return (RArgumentList)RubyPsiUtilCore.getChildByFilter(this, TS_ARGUMENT_LISTS, 0);
  }

  @Override
  public String getPresentableName(boolean includeDefaultArgs) {
    // formatting option flags for RMethodPresentationUtil.formatName
    int options = 257;
    // Setting 0x80 on top of the base flags asks formatName to include default argument values;
    // when the flag is false, only the base flags are passed.
    if (includeDefaultArgs) {
      options |= 0x80;
    }

    return RMethodPresentationUtil.formatName(this, options);
  }

  @Override
  public Icon getIcon(int flags) {
    return RMethodPresentationUtil.getIcon(this, flags);
  }

  @Override
  public ItemPresentation getPresentation() {
    return RMethodPresentationUtil.getPresentation(this);
  }

  @Override
  public List<RArgument> getArguments() {
    final RArgumentList argumentList = getArgumentList();
    return argumentList != null ? argumentList.getArguments() : Collections.emptyList();
  }

  @Override
  @NotNull
  public List<ArgumentInfo> getArgumentInfos() {
    // A green stub avoids loading the tree. Only when there is no stub are the infos rebuilt from
    // the argument list, and a method with no parameter list gets an empty list.
    final T stub = getGreenStub();
    if (stub != null) {
      return stub.getArgumentInfos();
    }

    RArgumentList argumentList = getArgumentList();

    return argumentList != null ? argumentList.getArgumentInfos() : Collections.emptyList();
  }

  @Override
  @NotNull
  public List<ArgumentInfo> getArgumentInfos(boolean includeDefaultValues) {
    // Unlike the no-argument overload, this never consults the stub and always reads the argument
    // list in the tree.
    RArgumentList argumentList = getArgumentList();

    return argumentList != null ? argumentList.getArgumentInfos(includeDefaultValues) : Collections.emptyList();
  }

  @NotNull
  @Override
  public MethodAnnotationData getAnnotationData() {
    T stub = getGreenStub();
    if (stub != null) {
      return stub.getAnnotationData();
    }
    // Without a stub, annotation data is built from the PSI and cached on this element, with the
    // parent as the dependency of the cached result.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      AnnotationsHelperCore.createFromPsi(this), getParent()));
  }

  @NotNull
  @Override
  public List<YARDTag> getYARDTags() {
    return CachedValuesManager.getCachedValue(this, () -> {
      final List<PsiComment> comments = RubyCommentsUtilCore.getPsiComments(this);
      // When there are no attached comments, the parser is skipped and an empty tag list is
      // cached.
      List<YARDTag> tags = comments.isEmpty() ? Collections.emptyList() : YARDParser.parse(comments);
      return CachedValueProvider.Result.create(tags, getParent());
    });
  }

  public List<OptionInfo> getOptionInfos() {
    // Yields an empty list when there is no YARD data, so callers need no null check.
    return Optional.ofNullable(getAnnotationData().getYARDMethodData()).map(YARDMethodData::getOptionInfos).orElse(Collections.emptyList());
  }

  @Override
  @NotNull
  public RCompoundStatement getCompoundStatement() {
    final RBodyStatement body = PsiTreeUtil.getChildOfType(this, RBodyStatement.class);
    // The method is expected to have a body child; the assertion states that precondition instead
    // of handling null.
    assert body != null;
    return body.getCompoundStatement();
  }

  @Override
  public Type getSymbolType() {
    // Singleton definitions count as class methods; every other definition counts as an instance
    // method.
    return this instanceof RSingletonMethod ? Type.CLASS_METHOD : Type.INSTANCE_METHOD;
  }

  @Override
  public boolean hasSuperCall() {
    final T stub = getGreenStub();
    if (stub != null) {
      return stub.hasSuperCall();
    }

    // The Ref lets the anonymous visitor record its result, because locals captured by an inner
    // class must be effectively final.
    final Ref<Boolean> hasSuperCallRef = new Ref<>(false);

    acceptChildren(new RubyRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull final PsiElement element) {
        // Nested containers, such as inner method or class definitions, are not entered, so their
        // super calls do not count for this method. Once a match has been found, descent stops
        // early.
        if (!(element instanceof RContainer) && !hasSuperCallRef.get()) {
          super.visitElement(element);
        }
      }

      @Override
      public void visitRPseudoConstant(@NotNull RPseudoConstant pseudoConstant) {
        // A super pseudo-constant counts only when RCallNavigator finds no call that uses it as
        // its command.
        if (pseudoConstant.getText().equals("super") && RCallNavigator.getByCommand(pseudoConstant) == null) {
          hasSuperCallRef.set(true);
        }
      }
    });
    return hasSuperCallRef.get();
  }

  @Override
  public boolean hasYieldCall() {
    final T stub = getGreenStub();
    if (stub != null) {
      return stub.hasYieldCall();
    }

    final Ref<Boolean> hasYieldCallRef = new Ref<>(false);

    acceptChildren(new RubyRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull final PsiElement element) {
        // Uses the same pruning as hasSuperCall: nested containers are skipped, and the walk stops
        // after the first hit.
        if (!(element instanceof RContainer) && !hasYieldCallRef.get()) {
          super.visitElement(element);
        }
      }

      @Override
      public void visitRYieldStatement(@NotNull RYieldStatement yieldStatement) {
        // Any yield statement reached outside nested containers is enough.
        hasYieldCallRef.set(true);
      }
    });
    return hasYieldCallRef.get();
  }

  @Override
  public boolean isDeprecated() {
    MethodAnnotationData annotationData = getAnnotationData();
    // The Rails flag is checked first, and a missing YARD data object counts as not deprecated.
    return annotationData.getRailsDeprecationValue() ||
           Optional.ofNullable(annotationData.getYARDMethodData()).map(YARDMethodData::isDeprecated).orElse(false);
  }

  @Override
  public boolean isEndless() {
    // An endless definition such as def sq(x) = x * x has the = token as the last visible leaf
    // before its body, so the element type of that leaf decides the result.
    return PsiUtilCore.getElementType(PsiTreeUtil.prevVisibleLeaf(getBody())) == RubyTokenTypes.tASSGN;
  }

  @Nullable
  @Override
  public Summary getSummary() {
    var stub = getGreenStub();
    // A stubbed method returns its stored summary; otherwise SummaryUtilService computes one from
    // the tree.
    return stub != null ? stub.getSummary() : SummaryUtilService.instance().computeSummaryForMethod(this);
  }
}
