package org.jetbrains.plugins.ruby.rails.actions.generators;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * The project's generator settings that the options pane of every generator dialog shows and keeps:
 * the Rails environment and the common generator switches.
 */
public class GeneratorOptions {
  private String myEnvironment = "development";
  private boolean myPretend;
  private boolean myForce;
  private boolean mySkip;

  @NotNull
  public static GeneratorOptions getInstance(@NotNull Project project) {
    return project.getService(GeneratorOptions.class);
  }

  @NotNull
  public String getEnvironment() {
    return myEnvironment;
  }

  public void setEnvironment(@NotNull String environment) {
    myEnvironment = environment;
  }

  public boolean isPretend() {
    return myPretend;
  }

  public void setPretend(boolean pretend) {
    myPretend = pretend;
  }

  public boolean isForce() {
    return myForce;
  }

  public void setForce(boolean force) {
    myForce = force;
  }

  public boolean isSkip() {
    return mySkip;
  }

  public void setSkip(boolean skip) {
    mySkip = skip;
  }
}
