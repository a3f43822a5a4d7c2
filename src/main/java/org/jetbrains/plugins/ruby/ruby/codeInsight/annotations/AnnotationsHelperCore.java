/*
 * Turns a method's YARD tags into annotation data. createFromPsi scans the comments above the
 * method for a deprecation line, then createYARDMethodData sorts the tags by kind into parameter,
 * return, option, yield and overload lists. Each overload recurses on its own body tags and shares
 * the method's deprecation flag. The return types merge into one union, which also becomes the
 * method's return type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.annotations;

import com.intellij.psi.PsiComment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDOptionTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDOverloadDirective;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDParamTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDReturnTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDYieldparamTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.ROverloadSyntheticSignature;
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.RSignature;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.documentation.RubyCommentsUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.OptionInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the annotation data of a method from the YARD comment above it.
 */
public final class AnnotationsHelperCore {
  private static final Pattern DEPRECATED = Pattern.compile("#\\s*@deprecated\\b.*");

  private AnnotationsHelperCore() {
  }

  public static @NotNull MethodAnnotationData createFromPsi(@NotNull RMethod method) {
    final List<YARDTag> tags = method.getYARDTags();
    // With no tags there is no YARD data, and MethodAnnotationDataImpl falls back to EMPTY for the
    // return type. Deprecation lines are not even scanned in that case.
    if (tags.isEmpty()) return new MethodAnnotationDataImpl(null, false, null);
    boolean deprecated = false;
    for (PsiComment comment : RubyCommentsUtilCore.getPsiComments(method)) {
      // One matching comment is enough; |= keeps the flag set once any comment matches.
      deprecated |= DEPRECATED.matcher(comment.getText()).matches();
    }
    final YARDMethodData data = createYARDMethodData(tags, deprecated);
    // The Rails deprecation value is always false on this path.
    return new MethodAnnotationDataImpl(data.getReturnType(), false, data);
  }

  /**
   * The YARD data of a method or of one of its overloads: {@code @param}, {@code @return}, {@code @option},
   * {@code @yieldparam} and {@code @overload} tags.
   */
  public static @NotNull YARDMethodData createYARDMethodData(@NotNull List<YARDTag> tags, boolean deprecated) {
    final List<RSignature.TypedArgument> parameters = new ArrayList<>();
    final List<SerializableType> returnTypes = new ArrayList<>();
    final List<OptionInfo> options = new ArrayList<>();
    final List<SerializableType> yieldTypes = new ArrayList<>();
    final List<ROverloadSyntheticSignature> overloads = new ArrayList<>();
    // Each tag lands in at most one list, tags of other kinds are skipped, and each list keeps the
    // tags' order.
    for (YARDTag tag : tags) {
      if (tag instanceof YARDParamTag param) parameters.add(new RSignature.TypedArgument(param.getName(), param.getType()));
      else if (tag instanceof YARDReturnTag returnTag) returnTypes.add(returnTag.getType());
      else if (tag instanceof YARDOptionTag option) options.add(new OptionInfo(option.getName(), option.getOptionName()));
      else if (tag instanceof YARDYieldparamTag yieldParam) yieldTypes.add(yieldParam.getType());
      else if (tag instanceof YARDOverloadDirective overload) {
        // Body tags of an overload go through the same sorting, so `@param` tags inside an
        // overload describe that overload only, not the outer method.
        overloads.add(new ROverloadSyntheticSignature(overload.getArguments().getArgumentInfos(),
                                                      createYARDMethodData(overload.getChildTags(), deprecated)));
      }
    }
    // All `@return` types merge through createUnionType. For example, `@return [A]` and `@return
    // [B]` give one union of A and B.
    return new YARDMethodDataImpl(parameters, SerializableTypeUtil.createUnionType(returnTypes), deprecated, options, yieldTypes, overloads);
  }
}
