/*
 * Pairs a matched argument's place in a call with the param defs that may describe it.
 * ParamDefMatcher builds one only when its lookup finds at least one def.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.ParamContext;
import org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs.ParamDef;

import java.util.Collection;

/**
 * The param defs that may describe an argument, and where it stands.
 */
public final class MatchResult {
  private final ParamContext myContext;
  private final Collection<? extends ParamDef> myAlternatives;

  public MatchResult(@NotNull ParamContext context, @NotNull Collection<? extends ParamDef> alternatives) {
    myContext = context;
    // The collection is stored as passed, without copying.
    myAlternatives = alternatives;
  }

  @NotNull
  public ParamContext getContext() {
    return myContext;
  }

  @NotNull
  public Collection<? extends ParamDef> getAlternatives() {
    return myAlternatives;
  }
}
