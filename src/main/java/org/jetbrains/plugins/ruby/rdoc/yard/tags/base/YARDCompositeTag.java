/*
 * Base of directives that carry a name and the tags parsed from their indented body. Subclasses
 * and callers reach both through the getters.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;

import java.util.List;

/**
 * A named directive with the tags of its indented body.
 */
public abstract class YARDCompositeTag extends YARDTag {
  private final String myName;
  private final List<YARDTag> myChildTags;

  protected YARDCompositeTag(@Nullable RangeInDocumentFakePsiElement psiElement, @NotNull String name, @NotNull List<YARDTag> childTags) {
    super(psiElement);
    myName = name;
    // An unmodifiable copy lets getChildTags hand the list out without callers changing the tag
    // tree. A null entry makes List.copyOf throw.
    myChildTags = List.copyOf(childTags);
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull List<YARDTag> getChildTags() {
    return myChildTags;
  }
}
