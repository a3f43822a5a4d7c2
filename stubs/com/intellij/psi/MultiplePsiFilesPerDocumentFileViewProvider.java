// Stand-in for the host platform's MultiplePsiFilesPerDocumentFileViewProvider: one text with a PSI root per
// language of getLanguages(); each root is made on first use by createFile (the language's parser
// definition by default) and kept.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class MultiplePsiFilesPerDocumentFileViewProvider extends FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final Map<Language, PsiFile> myRoots = new HashMap<>();

  /**
   * The eventSystemEnabled argument is ignored in this stub; IntelliJ keeps it to decide whether
   * the provider is physical and fires PSI change events.
   */
  protected MultiplePsiFilesPerDocumentFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled) {
    myManager = manager;
    myFile = file;
  }

  @NotNull
  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  @Override
  public CharSequence getContents() {
    return LoadTextUtil.loadText(myFile);
  }

  @Nullable
  @Override
  public synchronized PsiFile getPsi(@NotNull Language target) {
    if (!getLanguages().contains(target)) return null;
    PsiFile file = myRoots.get(target);
    if (file == null) {
      file = createFile(target);
      if (file != null) myRoots.put(target, file);
    }
    return file;
  }

  @Nullable
  protected PsiFile createFile(@NotNull Language lang) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    return definition == null ? null : definition.createFile(this);
  }
}
