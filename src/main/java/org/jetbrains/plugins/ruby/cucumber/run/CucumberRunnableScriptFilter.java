/*
 * Decides whether a Ruby file can run as a Cucumber script; the module argument plays no part in
 * the decision.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.cucumberApi.RubyCucumberUtil;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RunnableScriptFilter;

public final class CucumberRunnableScriptFilter implements RunnableScriptFilter {
    public boolean isRunnableScript(PsiFile script, @NotNull com.intellij.openapi.module.Module module) {
        VirtualFile virtualFile = script.getVirtualFile();
        // step definition files ("*_steps") are not runnable on their own
        return virtualFile != null
                && (!virtualFile.getNameWithoutExtension().endsWith("_steps")
                || !RubyCucumberUtil.isStepDefinitionLikeFile(virtualFile));
    }
}
