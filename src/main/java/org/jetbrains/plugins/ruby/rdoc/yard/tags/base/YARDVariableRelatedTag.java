/*
 * Base of typed tags about a named variable. It adds the variable name and the token type that
 * tells the tag kinds apart in toString.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags.base;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A typed tag about a named variable: a parameter, attribute, option or yielded value.
 */
public abstract class YARDVariableRelatedTag extends YARDTypedTag {
  /**
   * Protected, so subclasses can read the name directly as well as through getName.
   */
  protected final String myName;
  private final IElementType myTagType;

  protected YARDVariableRelatedTag(@Nullable RangeInDocumentFakePsiElement psiElement, @NotNull String name,
                                   @NotNull SerializableType type, String description, @NotNull IElementType tagType) {
    super(psiElement, type, description);
    myName = name;
    myTagType = tagType;
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    // Prints the token type, name, bracketed type and description, for example "<token type> x
    // [<type>] text". A null description prints as null.
    return myTagType + " " + myName + " [" + getType() + "] " + getDescription();
  }
}
