package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.erb.ErbLanguage;

/**
 * The type of the template parts in the Ruby view of an ERB file; their leaves are ErbOuterLanguageElement.
 */
public class IErbOuterElementType extends IElementType implements ILeafElementType {
  public IErbOuterElementType(@NonNls @NotNull String debugName) {
    super(debugName, ErbLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public ErbOuterLanguageElement createLeafNode(@NotNull CharSequence text) {
    return new ErbOuterLanguageElement(this, text);
  }
}
