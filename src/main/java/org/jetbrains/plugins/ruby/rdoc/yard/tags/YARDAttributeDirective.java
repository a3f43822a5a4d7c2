/*
 * Models a @!attribute directive whose child tags may carry @return types for the attribute. When
 * symbols are requested, every non-null type from its @return children is merged into one union
 * type. A YARDAttrTag is then built from that type plus this directive's name, access type and
 * description, and it emits the reader and writer members. Child tags of other kinds are ignored
 * when the type is worked out.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.AccessType;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.rdoc.yard.DocumentationSymbolProducer;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDCompositeTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;

/**
 * A '@!attribute tag.
 * Might enclose child tags, but not rquired.
 * Most commonly encloses '@return' tags with field's type.
 * <p/>
 * Aggregates '@return' tags with field's types to single field type declaration.
 */
public class YARDAttributeDirective extends YARDCompositeTag implements DocumentationSymbolProducer {

  //@!attribute [rw|r|w]
  @NotNull
  private final AccessType myAccessType;

  //@!attribute [rw|r|w] name
  @NotNull
  private final String description;

  public YARDAttributeDirective(@Nullable RangeInDocumentFakePsiElement psiElement,
                                @NotNull String name,
                                @NotNull final AccessType accessType,
                                @NotNull final String description,
                                @NotNull List<YARDTag> childTags) {

    super(psiElement, name, childTags);

    myAccessType = accessType;
    this.description = description;
  }

  @NotNull
  public String getDescription() {
    return description;
  }

  @NotNull
  public AccessType getAccessType() {
    return myAccessType;
  }

  @NotNull
  @Override
  public Collection<DocumentationSymbol<?>> createDocumentationSymbols() {
    final Collection<SerializableType> returnTypes = new ArrayList<>();
    // Only YARDReturnTag children count, and a null type from one of them is skipped rather than
    // added to the union.
    for (final YARDTag childTag : getChildTags()) {
      if (childTag instanceof YARDReturnTag) {
        ContainerUtil.addIfNotNull(returnTypes, ((YARDReturnTag)childTag).getType());
      }
    }

    // Several @return tags, for example one for String and one for Symbol, collapse into a single
    // union type that becomes the attribute's type.
    final SerializableType returnType = SerializableTypeUtil.createUnionType(returnTypes);
    // Delegates to YARDAttrTag so that the ACCESSOR/READER/WRITER split and the '=' writer name
    // are decided in one place.
    return new YARDAttrTag(
      getPsiElement(),
      getName(),
      getAccessType(),
      returnType,
      getDescription()
    ).createDocumentationSymbols();
  }


  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();

    sb.append("@!attribute ");
    //[rw|r|w]
    sb.append("mode=").append(getAccessType().name());
    //name
    sb.append(" name=").append(getName());

    // The description is trimmed only for display; the stored value keeps its surrounding
    // whitespace.
    sb.append(" desc={").append(getDescription().trim()).append("}");

    //psi
    sb.append(" psi={").append(getPsiElement()).append("}");

    //child tags
    sb.append(" childTags={");
    // Each child is followed by a comma, including the last one, giving text such as
    // childTags={a,b,}.
    for (final YARDTag t : getChildTags()) {
      sb.append(t.toString()).append(",");
    }
    sb.append("}");

    return sb.toString();
  }
}
