/*
 * Describes a method symbol beyond what Symbol gives: its parameter presentation and parameter
 * lists, its visibility, its annotation data, whether it is synthetic and its types, both in
 * general and for a given call or context.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.Context;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

import java.util.List;

public interface RMethodSymbol extends Symbol {
  String getArgsPresentation();

  RType getCallType(RCall call);

  @NotNull
  MethodAnnotationData getAnnotationData();

  @NotNull
  RType getRType();

  @NotNull
  RType getType(@NotNull Context context);

  boolean isSynthetic();

  @NotNull
  Visibility getVisibility();

  /**
   * Both parameter-list getters may return null, so callers must check before iterating.
   */
  @Nullable
  List<ArgumentInfo> getArgumentInfos();

  @Nullable
  List<ArgumentInfo> getArgumentInfos(boolean includeDefaultArgs);
}
