// Stand-in for the host platform's IStubFileElementType: the root type of a file that has stubs.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IStubFileElementType extends IFileElementType {
  public IStubFileElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }
}
