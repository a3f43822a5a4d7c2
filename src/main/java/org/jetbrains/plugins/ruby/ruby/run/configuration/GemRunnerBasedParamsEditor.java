/*
 * Gives a one-field panel for the runner gem version, labelled on the left with the gem names.
 * resetEditorFrom loads the field from a configuration, and getRunnerGemVersion returns the
 * trimmed text for the caller to store.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;

import javax.swing.JComponent;
import javax.swing.JTextField;
import java.util.List;

/**
 * The version of the runner gem to run ("" for the latest installed), for the gems named.
 */
public class GemRunnerBasedParamsEditor implements PanelWithAnchor {
  private final JTextField myVersion = new JTextField();
  private final LabeledComponent<JTextField> myComponent;
  private final List<String> myGemNames;

  public GemRunnerBasedParamsEditor(@NotNull List<String> gemNames) {
    // The names are copied once, so later changes to the caller's list do not alter the label.
    // List.copyOf throws NullPointerException on a null element. With names "a" and "b", the label
    // message receives "a, b".
    myGemNames = List.copyOf(gemNames);
    myComponent = LabeledComponent.create(myVersion, RBundle.message("run.configuration.runner.gem.version", String.join(", ", myGemNames)));
    myComponent.setLabelLocation("West");
  }

  @NotNull
  public JComponent getPanel() {
    return myComponent;
  }

  public String getRunnerGemVersion() {
    return myVersion.getText().trim();
  }

  public void setRunnerGemVersion(@Nullable String version) {
    myVersion.setText(StringUtil.notNullize(version));
  }

  /**
   * Only the configuration's version is read; sdk and module do not affect the field.
   */
  public void resetEditorFrom(@NotNull RGemRunnerBasedParams config, @Nullable Sdk sdk, @Nullable Module module) {
    setRunnerGemVersion(config.getRunnerGemVersion());
  }

  @Nullable
  @Override
  public JComponent getAnchor() {
    return myComponent.getAnchor();
  }

  @Override
  public void setAnchor(@Nullable JComponent anchor) {
    myComponent.setAnchor(anchor);
  }
}
