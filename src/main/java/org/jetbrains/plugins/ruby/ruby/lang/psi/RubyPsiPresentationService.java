package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * How Ruby elements are shown to the user.
 */
public class RubyPsiPresentationService {
  @NotNull
  public static RubyPsiPresentationService instance() {
    return ApplicationManager.getApplication().getService(RubyPsiPresentationService.class);
  }

  /**
   * The path of the file in its project, e.g. `lib/foo.rb`; the bare name for a file outside the project.
   */
  @NotNull
  public String getPresentableLocation(@NotNull RFile file) {
    final VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    final String basePath = file.getProject().getBasePath();
    if (virtualFile != null && basePath != null && virtualFile.getPath().startsWith(basePath + "/")) {
      return virtualFile.getPath().substring(basePath.length() + 1);
    }
    return file.getName();
  }
}
