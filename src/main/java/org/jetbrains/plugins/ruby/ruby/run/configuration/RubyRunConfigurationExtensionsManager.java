package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.Location;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets other plug-ins adjust the Ruby run configurations made from a context (extension
 * runConfigurationExtension).
 */
public final class RubyRunConfigurationExtensionsManager {
  /** A plug-in's adjustment of a new configuration made at a location. */
  public interface Extension {
    void extendCreatedConfiguration(@NotNull AbstractRubyRunConfiguration<?> configuration, @Nullable Location<?> location);
  }

  public static final ExtensionPointName<Extension> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.runConfigurationExtension");
  private static final RubyRunConfigurationExtensionsManager INSTANCE = new RubyRunConfigurationExtensionsManager();

  @NotNull
  public static RubyRunConfigurationExtensionsManager getInstance() {
    return INSTANCE;
  }

  public void extendCreatedConfiguration(@NotNull AbstractRubyRunConfiguration<?> configuration, @Nullable Location<?> location) {
    for (Extension extension : EP_NAME.getExtensionList()) extension.extendCreatedConfiguration(configuration, location);
  }
}
