/*
 * Method definitions as named containers. Besides the name and parameters, a method exposes
 * parameter infos and a presentable signature, which can include or leave out default values. It
 * also gives annotation data, YARD tags, facts about its body such as super or yield calls,
 * deprecation, an optional summary and a visibility. OPERATORS holds the method names that are
 * operators.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary.Summary;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

import java.util.List;
import java.util.Set;

/**
 * `def m(a) ... end`, `def m = expr`.
 */
public interface RMethod extends RContainer, PsiNameIdentifierOwner {
  /**
   * The method names that are operators.
   */
  Set<String> OPERATORS = Set.of("+", "-", "*", "/", "%", "**", "==", "===", "!=", "=~", "!~", "<=>", "<", "<=", ">", ">=",
                                 "<<", ">>", "&", "|", "^", "~", "!", "+@", "-@", "[]", "[]=", "`");

  @Nullable
  RName getMethodName();

  @Nullable
  RPsiElement getNameElement();

  /**
   * Nullable, so check it before reading parameters through the list rather than through
   * getArguments.
   */
  @Nullable
  RArgumentList getArgumentList();

  List<RArgument> getArguments();

  @NotNull
  List<ArgumentInfo> getArgumentInfos();

  /**
   * With the flag set, infos may carry default-value text, as RArgumentInfoWithDefaultArgs does
   * for its presentable name.
   */
  @NotNull
  List<ArgumentInfo> getArgumentInfos(boolean includeDefaultValues);

  /**
   * The same include-defaults choice, applied to the rendered signature text.
   */
  String getPresentableName(boolean includeDefaultArgs);

  @NotNull
  MethodAnnotationData getAnnotationData();

  @NotNull
  List<YARDTag> getYARDTags();

  boolean hasSuperCall();

  boolean hasYieldCall();

  boolean isDeprecated();

  /**
   * `def m = expr`.
   */
  boolean isEndless();

  boolean isConstructor();

  /**
   * Nullable; callers must handle the case where no summary is available.
   */
  @Nullable
  Summary getSummary();

  Visibility getVisibility();
}
