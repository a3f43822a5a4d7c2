/*
 * Shared stub data of instance and singleton methods: parameter infos, annotation data, an
 * optional summary, and the hasSuperCall and hasYieldCall flags.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary.Summary;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

import java.util.List;

public interface RMethodStubBase<T extends RMethod> extends RContainerStub<T> {
  @NotNull
  List<ArgumentInfo> getArgumentInfos();

  @NotNull
  MethodAnnotationData getAnnotationData();

  /**
   * Nullable, unlike every other object getter here and in RContainerStub.
   */
  @Nullable
  Summary getSummary();

  boolean hasSuperCall();

  boolean hasYieldCall();
}
