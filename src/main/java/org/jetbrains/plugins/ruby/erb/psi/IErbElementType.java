package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.erb.ErbLanguage;

/**
 * A token or node type of the ERB template level.
 */
public class IErbElementType extends IElementType {
  public IErbElementType(@NonNls @NotNull String debugName) {
    super(debugName, ErbLanguage.INSTANCE);
  }
}
