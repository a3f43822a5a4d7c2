/*
 * Represents one parsed attribute tag in any of the @attr, @attr_reader or @attr_writer forms and
 * turns it into documentation members for a Ruby attribute. The access type fixed at construction
 * decides whether a reader, a writer or both are produced. Two static helpers map tag names and
 * rw/r/w mode strings onto that access type. YARDAttributeDirective also builds an instance of
 * this class to reuse the same member creation.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.AccessType;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMember;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.rdoc.RDocTokenTypes;
import org.jetbrains.plugins.ruby.rdoc.yard.DocumentationSymbolProducer;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDVariableRelatedTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A '@attr' like tag. '@attr' tag handles both '@attr' and '@attr_reader'/'@attr_writer' formats
 * since all of the tags are very similar, differ only in textual format.
 */
public class YARDAttrTag extends YARDVariableRelatedTag implements DocumentationSymbolProducer {

  /**
   * Set once in the constructor; it is the only input that decides which members
   * createDocumentationSymbols emits.
   */
  @NotNull
  private final AccessType myAccessType;

  public YARDAttrTag(@Nullable RangeInDocumentFakePsiElement psiElement,
                     @NotNull String name,
                     @NotNull AccessType accessType,
                     @NotNull SerializableType type,
                     String description) {

    // All three textual forms share the ATTR token type, so only the access type tells them apart.
    super(psiElement, name, type, description, RDocTokenTypes.ATTR);
    myAccessType = accessType;

  }

  /**
   * Converts a tag name string to corresponding AccessType
   *
   * @param tagStr - tag name string to convert
   * @return corresponding AccessType enumeration value
   * @implSpec accepts following formats: @attr, @attr_reader, @attr_writer
   */
  public static AccessType getAccessTypeFromTagName(@NotNull final String tagStr) {
    // Matching is exact and case-sensitive, so the leading '@' is required; any other string,
    // including an empty one, falls through and yields null.
    switch (tagStr) {
      case "@attr":
        return AccessType.ACCESSOR;
      case "@attr_reader":
        return AccessType.READER;
      case "@attr_writer":
        return AccessType.WRITER;
    }
    return null;
  }

  /**
   * Converts a attribute mode string to corresponding AccessType
   *
   * @param modeStr - tag mode string to convert
   * @return corresponding AccessType enumeration value
   * @implSpec accepts following formats: rw, r, w
   */
  public static AccessType getAccessTypeFromModeName(@NotNull final String modeStr) {
    // Same exact matching as the tag-name variant, but on the bare mode letters, so "rw" gives
    // ACCESSOR while a reordered "wr" gives null.
    switch (modeStr) {
      case "rw":
        return AccessType.ACCESSOR;
      case "r":
        return AccessType.READER;
      case "w":
        return AccessType.WRITER;
    }
    return null;
  }

  @NotNull
  @Override
  public Collection<DocumentationSymbol<?>> createDocumentationSymbols() {
    final Collection<DocumentationSymbol<?>> result = new ArrayList<>(2);
    // ACCESSOR passes both checks: for name "size" it yields "size" as FIELD_READER followed by
    // "size=" as FIELD_WRITER, in that order, which is why the list is sized for two.
    if (myAccessType == AccessType.READER || myAccessType == AccessType.ACCESSOR) {
      result.add(new DocumentationMember(getPsiElement(), getName(), Type.FIELD_READER, getType(), myAccessType));
    }
    if (myAccessType == AccessType.WRITER || myAccessType == AccessType.ACCESSOR) {
      // The writer member takes Ruby's setter name, which is the attribute name with '=' appended.
      result.add(new DocumentationMember(getPsiElement(), getName() + "=", Type.FIELD_WRITER, getType(), myAccessType));
    }
    return result;
  }
}
