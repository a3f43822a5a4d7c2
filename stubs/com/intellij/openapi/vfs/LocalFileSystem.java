// Stand-in for the host platform's LocalFileSystem: virtual files over java.nio paths. A file's stamp is
// its last-modified time and size, so text changed on disk is seen on the next look-up.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class LocalFileSystem extends VirtualFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  @NotNull
  public static LocalFileSystem getInstance() {
    return ourInstance;
  }

  @NotNull
  @Override
  public String getProtocol() {
    return "file";
  }

  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull String path) {
    return findFileByNioFile(Path.of(path));
  }

  @Nullable
  public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }

  @Nullable
  public VirtualFile findFileByIoFile(@NotNull File file) {
    return findFileByNioFile(file.toPath());
  }

  @Nullable
  public VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    return findFileByIoFile(file);
  }

  @Nullable
  public VirtualFile findFileByNioFile(@NotNull Path path) {
    Path normalized = path.toAbsolutePath().normalize();
    // Each look-up makes a new LocalVirtualFile, so user data put on one is not seen on another
    // found by the same path; the platform keeps one VirtualFile for each file.
    return Files.exists(normalized) ? new LocalVirtualFile(normalized) : null;
  }

  private static final class LocalVirtualFile extends VirtualFile {
    private final Path myPath;

    LocalVirtualFile(Path path) {
      myPath = path;
    }

    @NotNull
    @Override
    public String getName() {
      return myPath.getFileName() == null ? myPath.toString() : myPath.getFileName().toString();
    }

    @NotNull
    @Override
    public String getPath() {
      return myPath.toString().replace(File.separatorChar, '/');
    }

    @Override
    public VirtualFile getParent() {
      Path parent = myPath.getParent();
      return parent == null ? null : new LocalVirtualFile(parent);
    }

    @Override
    public VirtualFile @NotNull [] getChildren() {
      if (!isDirectory()) return EMPTY_ARRAY;
      try (Stream<Path> list = Files.list(myPath)) {
        return list.sorted().map(LocalVirtualFile::new).toArray(VirtualFile[]::new);
      }
      catch (IOException e) {
        return EMPTY_ARRAY;
      }
    }

    @Override
    public boolean isDirectory() {
      return Files.isDirectory(myPath);
    }

    @Override
    public boolean isValid() {
      return Files.exists(myPath);
    }

    @Override
    public byte @NotNull [] contentsToByteArray() throws IOException {
      return Files.readAllBytes(myPath);
    }

    @Override
    public long getModificationStamp() {
      try {
        // The stamp is the last-modified time times 31 plus the size, or -1 when it can't be read;
        // the platform instead counts changes to the file.
        return Files.getLastModifiedTime(myPath).toMillis() * 31 + Files.size(myPath);
      }
      catch (IOException e) {
        return -1;
      }
    }

    @Override
    public long getLength() {
      try {
        return Files.size(myPath);
      }
      catch (IOException e) {
        return 0;
      }
    }

    @Override
    public boolean isInLocalFileSystem() {
      return true;
    }

    @NotNull
    @Override
    public Path toNioPath() {
      return myPath;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LocalVirtualFile file && file.myPath.equals(myPath);
    }

    @Override
    public int hashCode() {
      return myPath.hashCode();
    }
  }
}
