package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pairs of a hash literal or of the trailing hash of an argument list.
 */
public interface RAssocList extends RExpression {
  @NotNull
  List<RPsiElement> getElements();

  @NotNull
  Iterator<? extends RPsiElement> getElementsIterator();

  @Nullable
  PsiElement findValueByName(String name);

  @NotNull
  RAssoc addAssoc(@NotNull RAssoc assoc);

  /**
   * The elements that are pairs, in order; a `**opts` splat among them is left out.
   */
  @NotNull
  default List<RAssoc> getAssocElements() {
    List<RAssoc> result = new ArrayList<>();
    for (RPsiElement element : getElements()) {
      if (element instanceof RAssoc assoc) result.add(assoc);
    }
    return result;
  }
}
