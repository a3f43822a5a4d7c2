/*
 * Finds the pair list that directly contains a pair. The result is null when the pair's parent is
 * any other kind of element, since tryCast returns null on a type mismatch.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.assoc;

import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList;

public final class RAssocListNavigator {

  private RAssocListNavigator() {
  }

  @Nullable
  public static RAssocList getByAssoc(@NotNull RAssoc assoc) {
    return ObjectUtils.tryCast(assoc.getParent(), RAssocList.class);
  }

}
