// Stand-in for the Gherkin plug-in's MapParameterTypeManager: parameter types held in a map.
package org.jetbrains.plugins.cucumber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class MapParameterTypeManager implements ParameterTypeManager {
  public static final MapParameterTypeManager DEFAULT = new MapParameterTypeManager(CucumberUtil.STANDARD_PARAMETER_TYPES);

  private final Map<String, String> myParameterTypes;

  public MapParameterTypeManager(@NotNull Map<String, String> parameterTypes) {
    myParameterTypes = parameterTypes;
  }

  @Nullable
  @Override
  public String getParameterTypeValue(@NotNull String name) {
    return myParameterTypes.get(name);
  }
}
