package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

/** A Ruby token type; keywords are named by their text. */
public class RubyTokenType extends IElementType {
  public RubyTokenType(@NotNull String debugName) {
    super(debugName, RubyLanguage.INSTANCE);
  }
}
