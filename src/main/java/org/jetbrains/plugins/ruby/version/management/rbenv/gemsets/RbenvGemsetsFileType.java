/*
 * Defines one shared file type for rbenv gemset lists, tied to the gemsets language, with a fixed
 * name, description and extension and no icon.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * The `.rbenv-gemsets` file of a project.
 */
public final class RbenvGemsetsFileType extends LanguageFileType {
  /**
   * The only instance, since the constructor is private; register and compare against this one.
   */
  public static final RbenvGemsetsFileType RBENV_GEMSETS_FILE_TYPE = new RbenvGemsetsFileType();

  private RbenvGemsetsFileType() {
    super(RbenvGemsetsLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "rbenv gemsets";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "rbenv gemsets";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "rbenv-gemsets";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
