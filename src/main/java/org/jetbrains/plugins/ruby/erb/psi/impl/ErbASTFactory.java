/*
 * Maps composite element types to PSI node classes: ERB comment elements become ErbCommentImpl,
 * ERB tags become ErbCodeInjectionTagImpl, and any other type yields null.
 */
package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.erb.ErbElementTypes;

public final class ErbASTFactory extends ASTFactory {
  @Override
  public CompositeElement createComposite(@NotNull IElementType type) {
    if (type == ErbElementTypes.ERB_COMMENT_ELEMENT) {
      return new ErbCommentImpl();
    }
    else if (type == ErbElementTypes.ERB_XML_TAG) {
      return new ErbCodeInjectionTagImpl();
    }
    return null;
  }
}
