package org.jetbrains.plugins.ruby.erb;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.psi.impl.ErbRubyFileImpl;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The views of an ERB file: the template (ERB) and the Ruby inside its tags, parsed as one program. No language
 * of the text between the tags is known here, so that text stays plain text.
 */
public class ErbFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements TemplateLanguageFileViewProvider {
  public ErbFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled) {
    super(manager, file, eventSystemEnabled);
  }

  @NotNull
  @Override
  public Language getBaseLanguage() {
    return ErbLanguage.INSTANCE;
  }

  @NotNull
  @Override
  public Set<Language> getLanguages() {
    return new LinkedHashSet<>(List.of(ErbLanguage.INSTANCE, RubyLanguage.INSTANCE));
  }

  @NotNull
  @Override
  public Language getTemplateDataLanguage() {
    return PlainTextLanguage.INSTANCE;
  }

  @Nullable
  @Override
  protected PsiFile createFile(@NotNull Language lang) {
    return lang == RubyLanguage.INSTANCE ? new ErbRubyFileImpl(this) : super.createFile(lang);
  }

  /** Makes the provider of `.erb` files (extension lang.fileViewProviderFactory). */
  public static final class Factory implements FileViewProviderFactory {
    @NotNull
    @Override
    public FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager,
                                                   boolean eventSystemEnabled) {
      return new ErbFileViewProvider(manager, file, eventSystemEnabled);
    }
  }
}
