/*
 * Renders entries in the duplicate step definition popup. Each entry shows the element's name, or
 * an empty string when it has none. A do-block call also shows its location string with a line
 * number.
 */
package org.jetbrains.plugins.ruby.cucumber.codeinsight;

import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;

final class CucumberStepDefinitionListCellRenderer extends PsiElementListCellRenderer {
  @Override
  public String getElementText(final PsiElement element) {
    final String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    return name != null ? name : "";
  }

  @Override
  protected @Nullable String getContainerText(final PsiElement element, final String name) {
    if (element instanceof RDoBlockCall) {
      PsiFile psiFile = element.getContainingFile();
      if (element.getContainingFile() != null) {
        final VirtualFile virtualFile = psiFile.getVirtualFile();
        if (virtualFile != null) {
          final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
          ItemPresentation presentation = ((RDoBlockCall)element).getPresentation();
          if (presentation != null) {
            // Document line numbers start at 0, so one is added. A block starting on the first
            // line of the file shows as location:1.
            return presentation.getLocationString() + ":" + (document.getLineNumber(element.getTextRange().getStartOffset()) + 1);
          }
        }
      }
    }
    // Elements that are not do-block calls, or whose file or presentation is missing, show no
    // container text.
    return null;
  }
}
