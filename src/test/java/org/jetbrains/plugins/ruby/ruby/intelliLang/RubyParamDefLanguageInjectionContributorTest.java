/*
 * Checks that a Ruby string passed to ERB.new is reported as ERB by the Ruby language's injection
 * contributor. It then checks that the same element gets no injection once ERB is switched off in
 * the project's RubyInjectionSettings service.
 */
package org.jetbrains.plugins.ruby.ruby.intelliLang;

import com.intellij.lang.injection.general.LanguageInjectionContributor;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RubyParamDefLanguageInjectionContributorTest {
  @Test
  void noInjectionOnceItIsDisabledInTheProjectSettings(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("a.rb"), "ERB.new(\"<%= x %>\")\n");
    PluginRegistry.getInstance();
    Project project = new ProjectImpl(folder);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("a.rb")));
    // Offset 9 is the '<' just past the opening quote, so its parent is the element holding the
    // quoted text rather than the call.
    PsiElement string = file.findElementAt(9).getParent();
    LanguageInjectionContributor contributor = LanguageInjectionContributor.INJECTOR_EXTENSION.forLanguage(RubyLanguage.INSTANCE);
    assertEquals("ERB", contributor.getInjection(string).getInjectedLanguage().getID());

    // Only the setting changes between the two asserts, since the element and the contributor are
    // reused, so the null result comes from the disabled ERB entry.
    project.getService(RubyInjectionSettings.class).setEnabled("ERB", false);
    assertNull(contributor.getInjection(string));
  }
}
