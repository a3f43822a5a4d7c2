// Stand-in for the host platform's PlainTextFileType.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class PlainTextFileType extends LanguageFileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  private PlainTextFileType() {
    super(PlainTextLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "PLAIN_TEXT";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Plain text";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "txt";
  }

  @Override
  public Icon getIcon() {
    // Null in this stub, while the platform gives its plain text icon.
    return null;
  }
}
