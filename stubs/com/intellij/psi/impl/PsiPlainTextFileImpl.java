// Stand-in for the host platform's PsiPlainTextFileImpl: a file whose tree is one text leaf.
package com.intellij.psi.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PsiPlainTextFileImpl extends PsiFileImpl {
  public static final IElementType PLAIN_TEXT_FILE = new IElementType("PLAIN_TEXT_FILE", PlainTextLanguage.INSTANCE);

  public PsiPlainTextFileImpl(@NotNull FileViewProvider viewProvider) {
    super(PLAIN_TEXT_FILE, PLAIN_TEXT_FILE, viewProvider);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return PlainTextFileType.INSTANCE;
  }
}
