package org.jetbrains.plugins.ruby.testing;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the test run-configuration producers: the selection of the context and the names of
 * configurations.
 */
public final class RubyTestFrameworksUtil {
  /** The data id of the selected PSI elements (PsiElement[]). */
  public static final String PSI_ELEMENT_ARRAY = "psi.Element.array";

  private RubyTestFrameworksUtil() {
  }

  public static PsiElement @NotNull [] getPsiElementArray(@NotNull DataContext dataContext) {
    Object data = dataContext.getData(PSI_ELEMENT_ARRAY);
    return data instanceof PsiElement[] elements ? elements : PsiElement.EMPTY_ARRAY;
  }

  /** The name of a configuration over the files: the file's name, or the first's name and how many more. */
  @NotNull
  public static String createConfName(@NotNull List<VirtualFile> files) {
    if (files.isEmpty()) return "";
    String first = files.get(0).getName();
    return files.size() == 1 ? first : first + " and " + (files.size() - 1) + " more";
  }

  /** The selected files that fit the condition, with each selected folder replaced by the files below it. */
  @NotNull
  public static List<VirtualFile> getAndFlattenAllSelectedFiles(@NotNull DataContext dataContext, @NotNull Condition<? super VirtualFile> condition) {
    List<VirtualFile> result = new ArrayList<>();
    for (PsiElement element : getPsiElementArray(dataContext)) {
      VirtualFile file = element instanceof PsiDirectory directory ? directory.getVirtualFile()
                         : element instanceof PsiFile psiFile ? psiFile.getVirtualFile() : null;
      if (file != null) collect(file, condition, result);
    }
    return result;
  }

  private static void collect(@NotNull VirtualFile file, @NotNull Condition<? super VirtualFile> condition, @NotNull List<VirtualFile> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) collect(child, condition, result);
    }
    else if (condition.value(file) && !result.contains(file)) {
      result.add(file);
    }
  }
}
