/*
 * Holds a parsed `@type` tag as a variable-related tag. It adds nothing but the token type
 * TYPE_TAG, which the base class's toString prints to tell this tag from the other variable tags
 * that share its fields.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.RDocTokenTypes;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDVariableRelatedTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * {@code @type [Type] name}: the type of a variable.
 */
public class YARDTypeTag extends YARDVariableRelatedTag {
  public YARDTypeTag(@Nullable RangeInDocumentFakePsiElement psiElement, @NotNull String name, @NotNull SerializableType type,
                     String description) {
    super(psiElement, name, type, description, RDocTokenTypes.TYPE_TAG);
  }
}
