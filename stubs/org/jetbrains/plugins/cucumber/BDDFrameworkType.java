// Stand-in for the Gherkin plug-in's BDDFrameworkType: the file type step definitions are written in.
package org.jetbrains.plugins.cucumber;

import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

public class BDDFrameworkType {
  private final FileType myFileType;

  public BDDFrameworkType(@NotNull FileType fileType) {
    myFileType = fileType;
  }

  @NotNull
  public FileType getFileType() {
    return myFileType;
  }
}
