package org.jetbrains.plugins.ruby.ruby.run.configuration;

/**
 * A run configuration whose runner is a gem's script: the gem version to run ("" for the latest).
 */
public interface RGemRunnerBasedParams {
  String getRunnerGemVersion();

  void setRunnerGemVersion(String gemVersion);
}
