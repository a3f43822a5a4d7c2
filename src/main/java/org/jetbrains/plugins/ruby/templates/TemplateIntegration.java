/*
 * Declares the extension point through which a template language with embedded Ruby plugs in. It
 * supplies its file type, language and file-template name, and whether Ruby blocks must be closed.
 * It also handles putting Ruby statements into the template's PSI, and the text and replacement
 * used for i18n.
 */
package org.jetbrains.plugins.ruby.templates;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * A template language with Ruby inside (registered as {@code org.jetbrains.plugins.ruby.templateIntegration}).
 */
public interface TemplateIntegration {
  ExtensionPointName<TemplateIntegration> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.templateIntegration");

  @NotNull
  FileType getFileType();

  @NotNull
  String getFileTemplateName();

  @NotNull
  Language getLanguage();

  boolean mustCloseRubyBlock();

  boolean canModifyPsiInsert(@NotNull FileViewProvider provider);

  /**
   * The anchor, when given, is the existing element that the new statement is placed next to, on
   * the side the before flag picks.
   */
  @Nullable
  PsiElement addRubyStatement(@NotNull FileViewProvider provider, @NotNull RCompoundStatement parent, @NotNull PsiElement elementToAdd,
                              @Nullable PsiElement anchor, boolean before);

  @Nullable
  String getTextForI18n(@NotNull Editor editor, @NotNull PsiFile psiFile);

  boolean replaceTextWithI18n(@NotNull Editor editor, @NotNull PsiFile psiFile, @NotNull RExpression rubyExpression);
}
