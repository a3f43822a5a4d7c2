// Stand-in for the host platform's LazyRunConfigurationProducer: makes or recognises a run configuration
// of one factory from where a run is asked for.
package com.intellij.execution.actions;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LazyRunConfigurationProducer<T extends RunConfiguration> {
  @NotNull
  public abstract ConfigurationFactory getConfigurationFactory();

  public abstract boolean isConfigurationFromContext(@NotNull T configuration, @NotNull ConfigurationContext context);

  protected abstract boolean setupConfigurationFromContext(@NotNull T configuration, @NotNull ConfigurationContext context,
                                                           @NotNull Ref<PsiElement> sourceElement);

  /** A new configuration of the factory set up for the context, or null when the context does not fit. */
  @Nullable
  @SuppressWarnings("unchecked")
  public T createConfigurationFromContext(@NotNull ConfigurationContext context) {
    if (context.getLocation() == null) return null;
    T configuration = (T)getConfigurationFactory().createTemplateConfiguration(context.getLocation().getProject());
    return setupConfigurationFromContext(configuration, context, new Ref<>(context.getLocation().getPsiElement())) ? configuration : null;
  }
}
