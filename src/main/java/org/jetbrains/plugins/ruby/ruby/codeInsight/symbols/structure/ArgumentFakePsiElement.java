/*
 * Represents one named argument of a Ruby call as a renameable fake PSI element whose parent is
 * that call. Text, ranges, offsets, node and equivalence all come from the navigation element.
 * That element is the first call argument whose evaluated strings contain the name, or the call
 * itself when no argument matches. Identity is the pair of call and name.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.findUsages.RubySearchableFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypesService;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public abstract class ArgumentFakePsiElement extends RenameableFakePsiElement implements RPsiElement,
                                                                                         PsiNameIdentifierOwner,
                                                                                         RubySearchableFakePsiElement {
  protected final String myName;

  /**
   * The call becomes the super parent, which getCall casts back. The name is stored as given and
   * is not checked against the call's arguments.
   */
  public ArgumentFakePsiElement(@NotNull RCall call, @NotNull String argumentName) {
    super(call);
    myName = argumentName;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final ArgumentFakePsiElement that = (ArgumentFakePsiElement)o;
    // Equality requires the same concrete class, an equal call and an equal name, matching the 31
    // * call + name hash below.
    return getCall().equals(that.getCall()) && myName.equals(that.myName);
  }

  @NotNull
  public RCall getCall() {
    // The constructor passes the call as the parent, which is why this cast is expected to hold.
    return (RCall)getParent();
  }

  @Override
  public @Nullable TextRange getTextRange() {
    // Like the text methods below, this covers the matching argument when one exists and the whole
    // call otherwise.
    return getNavigationElement().getTextRange();
  }

  @Override
  public int getStartOffsetInParent() {
    return getNavigationElement().getStartOffsetInParent();
  }

  @Override
  public int getTextLength() {
    return getNavigationElement().getTextLength();
  }

  @Override
  public @Nullable PsiElement findElementAt(int offset) {
    return getNavigationElement().findElementAt(offset);
  }

  @Override
  public int getTextOffset() {
    return getNavigationElement().getTextOffset();
  }

  @Override
  @NonNls
  public @Nullable String getText() {
    return getNavigationElement().getText();
  }

  @Override
  public char @NotNull [] textToCharArray() {
    return getNavigationElement().textToCharArray();
  }

  @Override
  public boolean textContains(char c) {
    return getNavigationElement().textContains(c);
  }

  @Override
  public @Nullable ASTNode getNode() {
    return getNavigationElement().getNode();
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull TextRange getTextRangeInParent() {
    return getNavigationElement().getTextRangeInParent();
  }

  /**
   * This is recomputed on every call by scanning the arguments, and it is null when no argument
   * evaluates to the name.
   */
  public @Nullable PsiElement getNameIdentifier() {
    return getArgumentByName(myName);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    // Because the call fallback is non-null, this never returns null even when no argument
    // matches.
    return ObjectUtils.coalesce(getNameIdentifier(), getCall());
  }

  @Override
  public @Nullable RContainer getParentContainer() {
    return getCall().getParentContainer();
  }

  @Override
  public @Nullable LanguageLevel getLanguageLevel() {
    return getCall().getLanguageLevel();
  }

  @Override
  public int hashCode() {
    return 31 * getCall().hashCode() + myName.hashCode();
  }

  @Override
  public boolean isEquivalentTo(@Nullable PsiElement another) {
    // Elements from non-equivalent files are rejected before the navigation elements, the argument
    // or the call, are compared.
    if (another == null || !getManager().areElementsEquivalent(getContainingFile(), another.getContainingFile())) {
      return false;
    }

    return getNavigationElement().isEquivalentTo(another.getNavigationElement());
  }

  public @Nullable String getLocationString() {
    // Null when the call has no presentation.
    return ObjectUtils.doIfNotNull(getCall().getPresentation(), ItemPresentation::getLocationString);
  }

  @Override
  public @NotNull Language getLanguage() {
    return getParent().getLanguage();
  }

  protected @Nullable PsiElement getArgumentByName(final @NotNull String argumentName) {
    return ContainerUtil.find(
      getCall().getArguments(),
      rPsiElement -> RubyCallTypesService.instance().evaluateArgument(rPsiElement, true).getAllStrings().contains(argumentName));
  }

  public static @Nullable RCall getCallByArgument(@Nullable PsiElement psiElement) {
    // Null for a null input or any element that is not an ArgumentFakePsiElement.
    return ObjectUtils.doIfCast(psiElement, ArgumentFakePsiElement.class, fakePsiElement -> fakePsiElement.getCall());
  }
}
