package org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;

/**
 * The param defs this plug-in ships, by method (`Receiver.method`) and then by argument position.
 */
public final class RubyParamDefs {
  private static final Map<String, List<List<ParamDef>>> ALL = Map.of(
    // ERB.new(template, ...): the template is ERB.
    "ERB.new", List.of(List.of(new RubyParamDefWithLanguageInjection("ERB")))
  );

  private RubyParamDefs() {
  }

  /** The param defs of one argument of the method; empty if none is known. */
  @NotNull
  public static List<ParamDef> forArgument(@NotNull String method, int index) {
    List<List<ParamDef>> arguments = ALL.getOrDefault(method, List.of());
    return index >= 0 && index < arguments.size() ? arguments.get(index) : List.of();
  }

  @NotNull
  public static List<ParamDef> all() {
    return ALL.values().stream().flatMap(List::stream).flatMap(List::stream).toList();
  }
}
