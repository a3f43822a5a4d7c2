/*
 * Static helpers for ERB PSI: they test whether a token type opens or closes a code injection,
 * check whether a file is the template-data tree of an ERB view provider, and parse ERB text into
 * an in-memory PSI file. getElementsOfType builds on createErbFile, so parsing errors and empty
 * results both surface as one exception.
 */
package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.ErbFileViewProvider;
import org.jetbrains.plugins.ruby.erb.ErbLanguage;

public final class ErbPsiUtil {
  private ErbPsiUtil() {
  }

  public static boolean isCodeInjectionStart(IElementType tokenType) {
    return ErbTokenTypes.ERB_SEPARATORS_STARTS.contains(tokenType);
  }

  public static boolean isCodeInjectionEnd(IElementType tokenType) {
    return ErbTokenTypes.ERB_SEPARATORS_ENDS.contains(tokenType);
  }

  public static boolean isTemplateLanguageRoot(final PsiFile file) {
    final FileViewProvider viewProvider = file.getViewProvider();
    if (!(viewProvider instanceof ErbFileViewProvider)) return false;
    // The Language objects are compared by identity, so the ERB and Ruby trees of the same
    // provider both return false.
    return file.getLanguage() == ((ErbFileViewProvider)viewProvider).getTemplateDataLanguage();
  }

  @NotNull
  public static Collection<PsiElement> getElementsOfType(@NotNull Project project, @NotNull String fileText, @NotNull Class<? extends PsiElement> clazz) {
    PsiFile file = createErbFile(project, fileText);
    // A null file leaves elements null, and ContainerUtil.isEmpty treats null like an empty
    // collection.
    Collection<PsiElement> elements = file == null ? null : PsiTreeUtil.findChildrenOfType(file, clazz);
    // The call never returns an empty collection: no matches, or no file at all, ends here with
    // the class name and source text in the message.
    if (ContainerUtil.isEmpty(elements)) throw new RuntimeException("Failed to get " + clazz.getName() + " elements from text: " + fileText);
    return elements;
  }

  @Nullable
  public static PsiFile createErbFile(@NotNull Project project, @NotNull String text) {
    LightVirtualFile virtualFile = new LightVirtualFile("temp.erb", ErbLanguage.INSTANCE, text);
    // Turns off the size-limit check for this virtual file, so long text is still parsed instead
    // of being skipped.
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(virtualFile);
    // trySetupPsiForFile may return null, which is why this method is @Nullable; the flags request
    // a non-physical file marked as a copy.
    return ((PsiFileFactoryImpl)PsiFileFactory.getInstance(project)).trySetupPsiForFile(virtualFile, ErbLanguage.INSTANCE, false, true);
  }
}
