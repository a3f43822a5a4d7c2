/*
 * Models a @return tag, a type and a description with no name, built on YARDTypedTag.
 * YARDAttributeDirective and YARDMethodDirective look for instances of it among their child tags
 * to read its type.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDTypedTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A '@return [Type] description' tag.
 * Denotes expression's return value.
 */
public class YARDReturnTag extends YARDTypedTag {

  public YARDReturnTag(@Nullable RangeInDocumentFakePsiElement psi,
                       @NotNull SerializableType type,
                       @NotNull String textDescription) {
    super(psi, type, textDescription);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("@return ");
    // Renders as "@return T : description : psi", and a null psi element is printed as the text
    // null.
    sb.append(getType()).append(" : ").append(getDescription()).append(" : ").append(getPsiElement());

    return sb.toString();
  }
}
