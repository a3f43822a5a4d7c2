/*
 * Routes template-related editor queries to every registered TemplateIntegration extension,
 * walking the extension list in registration order each time. The file-type and language lookups
 * stop at the first integration that matches. Statement insertion goes to the first integration
 * that says it can modify the given view provider. The i18n helpers stop at the first integration
 * that produces text or reports that it handled the replacement. The class keeps no mutable state,
 * and callers share the single instance from getInstance.
 */
package org.jetbrains.plugins.ruby.templates;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

public final class TemplateIntegrationUtils {
    /**
     * Created eagerly when the class loads; getInstance hands out this one object, and the private
     * constructor blocks any others.
     */
    private static final TemplateIntegrationUtils INSTANCE = new TemplateIntegrationUtils();

    private TemplateIntegrationUtils() {
    }

    @Nullable
    public String getFileTemplateName(@NotNull String fileName) {
        final FileType fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(fileName);
        // Names the registry cannot resolve return null at once, so they are never matched against
        // an integration's file type.
        if (fileType == FileTypes.UNKNOWN) return null;
        for (TemplateIntegration templateIntegration : TemplateIntegration.EP_NAME.getExtensionList()) {
            // File types are compared by identity. If two integrations share a type, the earlier
            // one's template name is returned.
            if (templateIntegration.getFileType() == fileType) {
                return templateIntegration.getFileTemplateName();
            }
        }
        return null;
    }

    public boolean isTemplateFile(@Nullable FileType fileType) {
        if (fileType == null) return false;
        for (TemplateIntegration i : TemplateIntegration.EP_NAME.getExtensionList()) {
            if (i.getFileType().equals(fileType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults to true when the context has no containing file, the file reports no language, or
     * no integration claims that language.
     */
    public static boolean mustCloseRubyBlock(@NotNull PsiElement context) {
        PsiFile file = context.getContainingFile();
        Language language = file != null ? file.getLanguage() : null;
        if (language != null) {
            for (TemplateIntegration templateIntegration : TemplateIntegration.EP_NAME.getExtensionList()) {
                if (templateIntegration.getLanguage().equals(language)) {
                    return templateIntegration.mustCloseRubyBlock();
                }
            }
        }
        return true;
    }

    @Nullable
    public PsiElement addRubyStatement(@NotNull FileViewProvider provider, @NotNull RCompoundStatement parent, @NotNull PsiElement elementToAdd, @Nullable PsiElement anchor, boolean before) {
        // Only the first integration that can modify the provider is asked. Its result is returned
        // even when that result is null, and later integrations are skipped.
        for (TemplateIntegration templateIntegration : TemplateIntegration.EP_NAME.getExtensionList()) {
            if (templateIntegration.canModifyPsiInsert(provider)) {
                return templateIntegration.addRubyStatement(provider, parent, elementToAdd, anchor, before);
            }
        }

        return null;
    }

    /**
     * Merges the defaults with each integration's file type in a hash set, so a type that is both
     * a default and an integration's type appears once. For example, defaults {A} plus
     * integrations for A and B yield two entries, in no fixed order.
     */
    public FileType[] allKnownFileTypes(FileType... defaults) {
        Set<FileType> fileTypes = ContainerUtil.newHashSet(defaults);
        for (TemplateIntegration integration : TemplateIntegration.EP_NAME.getExtensionList()) {
            fileTypes.add(integration.getFileType());
        }

        return fileTypes.toArray(FileType.EMPTY_ARRAY);
    }

    @Nullable
    public String getTextForI18n(@NotNull Editor editor, @NotNull PsiFile psiFile) {
        // The first non-null text wins, and later integrations are not queried.
        for (TemplateIntegration integration : TemplateIntegration.EP_NAME.getExtensionList()) {
            String text = integration.getTextForI18n(editor, psiFile);
            if (text != null) return text;
        }
        return null;
    }

    public void replaceTextWithI18n(@NotNull Editor editor, @NotNull PsiFile psiFile, @NotNull RExpression rubyExpression) {
        for (TemplateIntegration integration : TemplateIntegration.EP_NAME.getExtensionList()) {
            // Stops after the first integration that returns true. If none does, the call silently
            // does nothing.
            if (integration.replaceTextWithI18n(editor, psiFile, rubyExpression)) return;
        }
    }

    public static TemplateIntegrationUtils getInstance() {
        return INSTANCE;
    }
}
