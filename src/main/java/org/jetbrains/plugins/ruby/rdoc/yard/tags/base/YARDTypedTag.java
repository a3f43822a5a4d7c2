/*
 * Base of tags that carry a type and a description. The type is annotated non-null, while the
 * description has no nullness annotation and is stored as given. createYARDMethodData reads
 * getType from the param, return and yieldparam tags.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A tag with a type in brackets and a description.
 */
public abstract class YARDTypedTag extends YARDTag {
  private final SerializableType myType;
  private final String myDescription;

  protected YARDTypedTag(@Nullable RangeInDocumentFakePsiElement psiElement, @NotNull SerializableType type, String description) {
    super(psiElement);
    myType = type;
    myDescription = description;
  }

  public @NotNull SerializableType getType() {
    return myType;
  }

  public String getDescription() {
    return myDescription;
  }
}
