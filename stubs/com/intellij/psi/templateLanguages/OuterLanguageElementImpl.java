// Stand-in for the host platform's OuterLanguageElementImpl: a leaf holding text of the template's other language.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class OuterLanguageElementImpl extends LeafPsiElement implements OuterLanguageElement {
  public OuterLanguageElementImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
