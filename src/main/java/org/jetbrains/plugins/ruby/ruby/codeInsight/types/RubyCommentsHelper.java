/*
 * Reads type annotations out of YARD documentation text that has already had its leading sharps
 * removed. Each method parses the text with YARDParser and then selects tags by kind: type tags
 * matching a variable name, or every return tag merged into one union type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import com.intellij.openapi.util.text.StringUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDParser;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDReturnTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDTypeTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;

public final class RubyCommentsHelper {

  private RubyCommentsHelper() {
  }

  @Contract("null,_,_->null;_,null,_->null")
  public static @Nullable SerializableType extractYARDVariableTypeAnnotationFromComment(
    @Nullable String helpWithoutLeadingSharps,
    @Nullable String variableName,
    boolean allowTagWithoutName
  ) {
    // Matches the @Contract: a null comment or a null name yields null before any parsing.
    if (helpWithoutLeadingSharps == null || variableName == null) return null;

    List<YARDTag> tags = YARDParser.parse(helpWithoutLeadingSharps);

    for (YARDTag tag : tags) {
      if (!(tag instanceof YARDTypeTag)) continue;

      String name = ((YARDTypeTag)tag).getName();
      // The first matching tag in parse order wins. With allowTagWithoutName, a tag whose name is
      // null or empty also matches, so it can win over a later tag that names the variable.
      if (variableName.equals(name) || (allowTagWithoutName && StringUtil.isEmpty(name))) {
        return ((YARDTypeTag)tag).getType();
      }
    }

    return null;
  }

  public static @NotNull SerializableType extractYARDReturnTypeAnnotationFromComment(@NotNull String helpWithoutLeadingSharps) {
    List<YARDTag> tags = YARDParser.parse(helpWithoutLeadingSharps);
    return getYARDReturnType(tags);
  }

  public static @NotNull SerializableType getYARDReturnType(@NotNull List<YARDTag> tags) {
    // Collects the type of every return tag, so two return tags with different types become one
    // union. Tags of any other kind are ignored.
    return SerializableTypeUtil.createUnionType(tags.stream()
                                                  .filter(it -> it instanceof YARDReturnTag)
                                                  .map(it -> ((YARDReturnTag)it).getType())
                                                  .collect(Collectors.toList()));
  }
}
