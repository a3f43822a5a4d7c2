// Stand-in for the host platform's TemplateBuilderFactory. With no editor to type in, running a template
// puts each field's default text in place, in the file on disk.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class TemplateBuilderFactory {
  private static final TemplateBuilderFactory ourInstance = new TemplateBuilderFactory();

  @NotNull
  public static TemplateBuilderFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public TemplateBuilder createTemplateBuilder(@NotNull PsiElement element) {
    return new TemplateBuilder() {
      private final Map<TextRange, String> myFields = new TreeMap<>(Comparator.comparingInt(TextRange::getStartOffset).reversed());

      @Override
      public void replaceElement(@NotNull PsiElement e, @NotNull TextRange rangeWithinElement, @NotNull String replacementText) {
        myFields.put(rangeWithinElement.shiftRight(e.getTextRange().getStartOffset()), replacementText);
      }

      @Override
      public void replaceElement(@NotNull PsiElement e, @NotNull String replacementText) {
        myFields.put(e.getTextRange(), replacementText);
      }

      // In this stub, run ignores the editor and inline arguments and writes the result straight
      // to the file on disk, or does nothing when that file is not local; the platform's builder
      // starts an interactive template in the given editor instead.
      @Override
      public void run(@Nullable Editor editor, boolean inline) {
        StringBuilder text = new StringBuilder(element.getContainingFile().getText());
        myFields.forEach((range, value) -> text.replace(range.getStartOffset(), range.getEndOffset(), value));
        VirtualFile file = element.getContainingFile().getVirtualFile();
        if (file == null || !file.isInLocalFileSystem()) return;
        try {
          Files.writeString(file.toNioPath(), text, file.getCharset());
        }
        catch (IOException e) {
          throw new IncorrectOperationException(e.getMessage(), e);
        }
      }
    };
  }
}
