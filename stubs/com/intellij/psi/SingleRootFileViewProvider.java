// Stand-in for the host platform's SingleRootFileViewProvider: a file with one language, whose PSI
// file comes from that language's parser definition.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiPlainTextFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class SingleRootFileViewProvider extends FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final Language myLanguage;
  private PsiFile myPsiFile;

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    this(manager, file, true);
  }

  /**
   * The eventSystemEnabled argument is ignored in this stub; IntelliJ keeps it to tell physical
   * files, which fire PSI events, from non-physical ones.
   */
  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled) {
    this(manager, file, eventSystemEnabled, languageOf(file.getFileType()));
  }

  protected SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled,
                                       @NotNull Language language) {
    myManager = manager;
    myFile = file;
    myLanguage = language;
  }

  private static Language languageOf(FileType type) {
    return type instanceof LanguageFileType languageType ? languageType.getLanguage() : PlainTextLanguage.INSTANCE;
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
    return com.intellij.openapi.fileEditor.impl.LoadTextUtil.loadText(myFile);
  }

  @NotNull
  @Override
  public Language getBaseLanguage() {
    return myLanguage;
  }

  @NotNull
  @Override
  public Set<Language> getLanguages() {
    return Set.of(myLanguage);
  }

  @Nullable
  @Override
  public synchronized PsiFile getPsi(@NotNull Language target) {
    if (!target.equals(myLanguage)) return null;
    if (myPsiFile == null) myPsiFile = createFile(target);
    return myPsiFile;
  }

  /** Makes the given file the PSI of this provider. */
  public synchronized void forceCachedPsi(@NotNull PsiFile psiFile) {
    myPsiFile = psiFile;
  }

  /** There is no file size limit here, so nothing to lift. */
  public static void doNotCheckFileSizeLimit(@NotNull VirtualFile file) {
  }

  @Nullable
  protected PsiFile createFile(@NotNull Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    // Binary and oversized files get no special PSI in this stub, while IntelliJ gives them binary
    // or large-file PSI instead of parsing them.
    if (definition == null) return new PsiPlainTextFileImpl(this);
    return definition.createFile(this);
  }
}
