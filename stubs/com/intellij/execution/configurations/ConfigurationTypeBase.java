// Stand-in for the host platform's ConfigurationTypeBase: a configuration type with an id, a name, an icon
// and the factories added to it.
package com.intellij.execution.configurations;

import com.intellij.openapi.util.NotNullLazyValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public abstract class ConfigurationTypeBase implements ConfigurationType {
  private final String myId;
  private final String myDisplayName;
  private final String myDescription;
  private final NotNullLazyValue<Icon> myIcon;
  private final List<ConfigurationFactory> myFactories = new ArrayList<>();

  protected ConfigurationTypeBase(@NotNull String id, @NotNull String displayName, @Nullable String description,
                                  @Nullable NotNullLazyValue<Icon> icon) {
    myId = id;
    myDisplayName = displayName;
    myDescription = description;
    myIcon = icon;
  }

  protected void addFactory(@NotNull ConfigurationFactory factory) {
    myFactories.add(factory);
  }

  @NotNull
  @Override
  public String getId() {
    return myId;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Nullable
  public String getConfigurationTypeDescription() {
    return myDescription;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon == null ? null : myIcon.getValue();
  }

  @Override
  public ConfigurationFactory @NotNull [] getConfigurationFactories() {
    return myFactories.toArray(new ConfigurationFactory[0]);
  }
}
