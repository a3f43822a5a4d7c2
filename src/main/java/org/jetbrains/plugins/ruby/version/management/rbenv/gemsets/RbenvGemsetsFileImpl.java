/*
 * Root PSI file for the gemsets language. It binds the view provider to that language and always
 * reports the gemsets file type.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class RbenvGemsetsFileImpl extends PsiFileBase {

    /**
     * Protected, so only subclasses or same-package code can create it.
     */
    protected RbenvGemsetsFileImpl(@NotNull FileViewProvider provider) {
        super(provider, RbenvGemsetsLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return RbenvGemsetsFileType.RBENV_GEMSETS_FILE_TYPE;
    }
}
