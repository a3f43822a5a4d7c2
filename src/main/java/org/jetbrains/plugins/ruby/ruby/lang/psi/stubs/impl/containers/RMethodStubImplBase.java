/*
 * Base for method stubs: records the argument list, whether the body calls super or yield, the
 * annotation data and an optional summary, all fixed at construction. Methods carry no
 * documentation members, so the container base receives an empty map. The getters return the
 * stored values without further work.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.containers;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.summary.Summary;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RMethodStubBase;

public abstract class RMethodStubImplBase<T extends RMethod> extends RContainerStubBase<T> implements RMethodStubBase<T> {
  /**
   * Unmodifiable copy made by List.copyOf, so later edits to the caller's list do not reach the
   * stub, and a null element in the input throws NullPointerException during construction.
   */
  protected final List<ArgumentInfo> myArgumentInfos;
  protected final boolean myHasSuperCall;
  protected final boolean myHasYieldCall;
  protected final MethodAnnotationData myAnnotationData;
  /**
   * May be null when no summary was supplied; callers of getSummary must handle that case.
   */
  @Nullable
  protected final Summary mySummary;

  public RMethodStubImplBase(@Nullable final StubElement<?> parent,
                             @NotNull final IElementType elementType,
                             @NotNull final FQN fqn,
                             @NotNull final List<ArgumentInfo> argumentInfos,
                             final boolean hasSuperCall,
                             final boolean hasYieldCall,
                             @Nullable final Summary summary,
                             @NotNull final MethodAnnotationData annotationData) {
    // Passing an empty map means getDocumentationSymbols returns an empty map for these stubs,
    // whatever the method contains.
    super(parent, elementType, fqn, Collections.emptyMap());
    myArgumentInfos = List.copyOf(argumentInfos);
    myHasSuperCall = hasSuperCall;
    myHasYieldCall = hasYieldCall;
    myAnnotationData = annotationData;
    mySummary = summary;
  }

  @Override
  @NotNull
  public List<ArgumentInfo> getArgumentInfos() {
    return myArgumentInfos;
  }

  @NotNull
  @Override
  public MethodAnnotationData getAnnotationData() {
    return myAnnotationData;
  }

  @Override
  @Nullable
  public Summary getSummary() {
    return mySummary;
  }

  @Override
  public boolean hasSuperCall() {
    return myHasSuperCall;
  }

  @Override
  public boolean hasYieldCall() {
    return myHasYieldCall;
  }
}
