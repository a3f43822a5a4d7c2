/*
 * Holds a parsed `@!macro` directive: its optional kind, its name and its raw body text. In the
 * code shown, only toString reads them back.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;

/**
 * {@code @!macro [attach|new] name} with its raw body.
 */
public class YardMacroDirective extends YARDTag {
  private final Type myType;
  private final String myName;
  private final String myDescription;

  public YardMacroDirective(@NotNull RangeInDocumentFakePsiElement psiElement, @Nullable Type type, @NotNull String name,
                            @NotNull String description) {
    super(psiElement);
    myType = type;
    myName = name;
    myDescription = description;
  }

  @Override
  public String toString() {
    // With no kind, string concatenation prints null, so a macro foo with body x reads "@!macro
    // null foo {x}".
    return "@!macro " + myType + " " + myName + " {" + myDescription + "}";
  }

  public enum Type {
    ATTACH, NEW;

    /**
     * The type for its word in the brackets, null for any other text.
     */
    public static @Nullable Type from(@NotNull String text) {
      for (Type type : values()) {
        // Case is ignored, so "attach", "Attach" and "ATTACH" all give ATTACH; an empty string
        // matches neither constant.
        if (type.name().equalsIgnoreCase(text)) return type;
      }
      return null;
    }
  }
}
