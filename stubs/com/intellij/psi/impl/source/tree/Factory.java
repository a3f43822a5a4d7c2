// Stand-in for the host platform's Factory: makes a leaf from part of a text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.CharTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Factory {
  private Factory() {
  }

  @NotNull
  public static LeafElement createSingleLeafElement(@NotNull IElementType type, @NotNull CharSequence buffer, int startOffset, int endOffset,
                                                    @Nullable CharTable table, @Nullable PsiManager manager) {
    // Ignores manager; the platform parents the leaf under a DummyHolder.
    CharSequence text = buffer.subSequence(startOffset, endOffset);
    return ASTFactory.leaf(type, table == null ? text : table.intern(text));
  }
}
