/*
 * Maps a parameter list back to the method that declares it, returning null when the list does not
 * belong to a method.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

public final class RMethodNavigator {
  @Nullable
  public static RMethod getByParameters(@NotNull RArgumentList parameters) {
    RMethod method = ObjectUtils.tryCast(parameters.getParent(), RMethod.class);
    // The identity check rejects an argument list that sits under a method but is not that
    // method's own parameter list.
    return method != null && method.getArgumentList() == parameters ? method : null;
  }
}
