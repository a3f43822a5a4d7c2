// Stand-in for the host platform's IStubElementType: the type of a node that has a stub. StubIndex asks it
// for the stub of each such node and for the index keys of that stub.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IStubElementType<StubT extends StubElement<?>, PsiT extends PsiElement> extends IElementType {
  protected IStubElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  @NotNull
  public abstract StubT createStub(@NotNull PsiT psi, @Nullable StubElement<?> parentStub);

  public abstract void indexStub(@NotNull StubT stub, @NotNull IndexSink sink);

  public boolean shouldCreateStub(@NotNull ASTNode node) {
    return true;
  }
}
