package org.jetbrains.plugins.ruby.rails.actions.generators.actions;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NlsContexts;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;

import javax.swing.Icon;

/**
 * An action that sets up a framework's support in the module's Rails application by running its install generator.
 */
public abstract class BaseConfigureSupportAction extends SimpleGeneratorAction {
  private final String myText;

  protected BaseConfigureSupportAction(@NotNull String generatorName, @NotNull String text, @Nullable Icon icon) {
    super(() -> RBundle.message("new.generate.configure.support.action.text", text), icon, generatorName);
    myText = text;
  }

  @NlsContexts.DialogTitle
  @Override
  protected String getGenerateDialogTitle(@Nullable Module module) {
    return RBundle.message("new.generate.configure.support.title", myText);
  }
}
