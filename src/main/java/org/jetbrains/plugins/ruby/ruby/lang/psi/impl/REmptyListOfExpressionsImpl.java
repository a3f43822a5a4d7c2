/*
 * Stands in as a list of expressions that is always empty, for places that need an
 * RListOfExpressions where the source has none. It is a fake PSI element with no tree of its own.
 * Its parent, its parent container and its language level all come from the element passed to the
 * constructor.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class REmptyListOfExpressionsImpl extends FakePsiElement implements RListOfExpressions {

  /**
   * The element this empty list hangs under; it must not be null, because getParentContainer and
   * getLanguageLevel dereference it.
   */
  private final RPsiElement myParent;

  public REmptyListOfExpressionsImpl(RPsiElement parent) {
    myParent = parent;
  }

  @Override
  @NotNull
  public List<RPsiElement> getElements() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  public Iterator<? extends RPsiElement> getElementsIterator() {
    return Collections.emptyIterator();
  }

  @Override
  @Nullable
  public RPsiElement getFirstElement() {
    return null;
  }

  @Nullable
  public RContainer getParentContainer() {
    // Takes the parent's container, since this fake element has no place in the tree to resolve
    // one from.
    return myParent.getParentContainer();
  }

  public @Nullable LanguageLevel getLanguageLevel() {
    return myParent.getLanguageLevel();
  }

  @Override
  public PsiElement getParent() {
    // Reports the given element as parent, so that walking up the tree from this fake element
    // reaches real PSI.
    return myParent;
  }
}
