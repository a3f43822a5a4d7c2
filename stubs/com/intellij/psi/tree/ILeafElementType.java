// Stand-in for the host platform's ILeafElementType: a token type that makes its own leaves.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public interface ILeafElementType {
  @NotNull ASTNode createLeafNode(@NotNull CharSequence leafText);
}
