// Stand-in for the host platform's FileElement: the root node of a file's syntax tree; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class FileElement extends CompositeElement {
  public FileElement(@NotNull IElementType type) {
    super(type);
  }

  /** A shallow copy; copyElement() makes the deep one. */
  @Override
  public FileElement clone() {
    return (FileElement)super.clone();
  }
}
