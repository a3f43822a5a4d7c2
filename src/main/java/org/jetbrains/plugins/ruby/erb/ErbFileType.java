/*
 * Defines the ERB file type, bound to ErbLanguage, as one shared instance, with a fixed name,
 * description and default extension erb. getIcon returns null.
 */
package org.jetbrains.plugins.ruby.erb;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * ERB templates (`.erb`).
 */
public final class ErbFileType extends LanguageFileType {
  public static final ErbFileType ERB = new ErbFileType();

  private ErbFileType() {
    super(ErbLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "ERB";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "ERB template";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "erb";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
