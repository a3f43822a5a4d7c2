// Stand-in for the host platform's VirtualFile: a file or folder; LocalFileSystem gives those on disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  @NotNull public abstract String getName();

  @NotNull public abstract String getPath();

  @NotNull
  public String getUrl() {
    return "file://" + getPath();
  }

  @NotNull
  public String getPresentableUrl() {
    return getPath();
  }

  @Nullable public abstract VirtualFile getParent();

  public abstract VirtualFile @NotNull [] getChildren();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public boolean exists() {
    return isValid();
  }

  public abstract byte @NotNull [] contentsToByteArray() throws IOException;

  public abstract long getModificationStamp();

  public long getTimeStamp() {
    return getModificationStamp();
  }

  public abstract long getLength();

  /**
   * Always true in this stub, unlike the platform, which reports whether the file can be written.
   */
  public boolean isWritable() {
    return true;
  }

  public boolean isInLocalFileSystem() {
    return false;
  }

  @NotNull
  public Path toNioPath() {
    throw new UnsupportedOperationException(getPath() + " is not on disk");
  }

  @NotNull
  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(contentsToByteArray());
  }

  @NotNull
  public Charset getCharset() {
    // Fixed to UTF-8 here, unlike the platform, which finds each file's charset.
    return StandardCharsets.UTF_8;
  }

  @Nullable
  public VirtualFile findChild(@NotNull String name) {
    for (VirtualFile child : getChildren()) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  @Nullable
  public VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  @Nullable
  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  @NotNull
  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  @NotNull
  public FileType getFileType() {
    return FileTypeRegistry.getInstance().getFileTypeByFile(this);
  }

  @NotNull
  public VirtualFileSystem getFileSystem() {
    return LocalFileSystem.getInstance();
  }

  /**
   * Does nothing in this stub, unlike the platform, which reloads the file's state from disk.
   */
  public void refresh(boolean asynchronous, boolean recursive) {
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
