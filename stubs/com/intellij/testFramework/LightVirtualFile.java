// Stand-in for the host platform's LightVirtualFile: a file that exists only in memory, holding its text.
// Made for a language, its file type is that language's registered type (or one made for it).
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private final String myName;
  private final FileType myFileType;
  private final CharSequence myContent;
  /**
   * Taken once at construction and never changed; the platform's file moves its stamp when its
   * content is replaced.
   */
  private final long myStamp = System.nanoTime();

  public LightVirtualFile(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text) {
    myName = name;
    myFileType = fileType;
    myContent = text;
  }

  public LightVirtualFile(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    this(name, fileTypeOf(name, language), text);
  }

  private static FileType fileTypeOf(String name, Language language) {
    if (FileTypeRegistry.getInstance().getFileTypeByFileName(name) instanceof LanguageFileType type && type.getLanguage() == language) {
      return type;
    }
    for (PluginRegistry.ExtensionBean bean : PluginRegistry.getInstance().getBeans("com.intellij.fileType")) {
      if (language.getID().equals(bean.getAttribute("language"))) return bean.getInstance(null);
    }
    return new LanguageFileType(language) {
      @NotNull
      @Override
      public String getName() {
        return language.getID();
      }

      @NotNull
      @Override
      public String getDescription() {
        return language.getDisplayName();
      }

      @NotNull
      @Override
      public String getDefaultExtension() {
        return "";
      }

      @Override
      public Icon getIcon() {
        return null;
      }
    };
  }

  @NotNull
  public CharSequence getContent() {
    return myContent;
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myFileType;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getPath() {
    return "/" + myName;
  }

  @NotNull
  @Override
  public String getUrl() {
    return "mock://" + getPath();
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile @NotNull [] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    // Always encodes as UTF-8, while the platform's file encodes with its own charset.
    return myContent.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public long getModificationStamp() {
    return myStamp;
  }

  @Override
  public long getLength() {
    return contentsToByteArray().length;
  }
}
