package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/**
 * Says whether a Ruby file may be run on its own as a script (extension runnableScriptFilter).
 */
public interface RunnableScriptFilter {
  ExtensionPointName<RunnableScriptFilter> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.runnableScriptFilter");

  boolean isRunnableScript(PsiFile script, @NotNull Module module);
}
