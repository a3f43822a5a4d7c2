/*
 * Registers the Ruby file type as one shared instance bound to RubyLanguage, named Ruby, with rb
 * as its default extension.
 */
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** Ruby source files (`.rb`). */
public final class RubyFileType extends LanguageFileType {
  public static final RubyFileType RUBY = new RubyFileType();

  private RubyFileType() {
    super(RubyLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "Ruby";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Ruby";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "rb";
  }

  @Override
  public Icon getIcon() {
    // No icon is supplied; callers get null.
    return null;
  }
}
