// Stand-in for the host platform's FileTypes: the file type of unknown files (plain text here).
package com.intellij.openapi.fileTypes;

public interface FileTypes {
  FileType UNKNOWN = PlainTextFileType.INSTANCE;
}
