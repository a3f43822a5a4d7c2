package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.psi.templateLanguages.OuterLanguageElementImpl;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * A template part (tag ends, template text, the next tag start) in the Ruby view of an ERB file.
 */
public class ErbOuterLanguageElement extends OuterLanguageElementImpl {
  public ErbOuterLanguageElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
