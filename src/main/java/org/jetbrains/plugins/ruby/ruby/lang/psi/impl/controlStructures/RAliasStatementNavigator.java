/*
 * Finds the alias statement in which a given element is the new name or the old name, looking at
 * most two levels up the tree.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;

public final class RAliasStatementNavigator {
  private RAliasStatementNavigator() {
  }
  
  @Nullable
  public static RAliasStatement getAliasByName(@NotNull PsiElement element, boolean newName) {
    PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
    
    // A name written as a symbol sits one level deeper, so the symbol becomes the element to
    // compare and its parent becomes the candidate alias.
    if (parent instanceof RSymbol) {
      element = parent;
      parent = parent.getParent();
    }
    
    RAliasStatement alias = ObjectUtils.tryCast(parent, RAliasStatement.class);
    if (alias == null) return null;
    
    RPsiElement name = newName ? alias.getPsiNewName() : alias.getPsiOldName();
    
    // The element must be the very node in the requested name slot, so an element that holds the
    // other name yields null.
    return name == element ? alias : null;
  }
}
