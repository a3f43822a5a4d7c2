/*
 * A Ruby file PSI for a snippet of text held in an in-memory file, which can be tied to another
 * element that supplies the context for resolving the snippet. Both constructors build a view
 * provider for the file and make it return this object as its cached PSI. clone() makes a
 * non-physical copy with its own fresh view provider, which getViewProvider() then returns.
 * getContext() prefers the element given to setContext() while it is still valid, and otherwise
 * falls back to the inherited context.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.file.impl.FileManager;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyExpressionCodeFragment;

public class RubyExpressionCodeFragmentImpl extends RFileImpl implements RubyExpressionCodeFragment {
    /**
     * Set only through setContext; it is ignored once it is no longer valid.
     */
    private PsiElement myContext;
    private boolean myPhysical;
    /**
     * Assigned only on clones; while it is null the inherited view provider is used.
     */
    private FileViewProvider myViewProvider;

    public RubyExpressionCodeFragmentImpl(@NotNull final Project project,
                                          @NotNull String name,
                                          @NotNull CharSequence text,
                                          boolean isPhysical) {
        // The file type is looked up from the name, so the name's extension decides how the text
        // is typed.
        this(project, new LightVirtualFile(name, FileTypeManager.getInstance().getFileTypeByFileName(name), text), isPhysical);
    }

    public RubyExpressionCodeFragmentImpl(@NotNull final Project project, @NotNull VirtualFile file, boolean isPhysical) {
        super(PsiManagerEx.getInstanceEx(project).getFileManager().createFileViewProvider(file, isPhysical));
        // The provider is then forced to cache this object, so it hands back this fragment instead
        // of building another PSI file for the same text.
        myPhysical = isPhysical;
        ((SingleRootFileViewProvider)getViewProvider()).forceCachedPsi(this);
    }

    @Override
    protected RubyExpressionCodeFragmentImpl clone() {
        // The tree is copied and wrapped in a new instance by cloneImpl; the fields below are then
        // reset for the copy.
        final RubyExpressionCodeFragmentImpl clone = (RubyExpressionCodeFragmentImpl) cloneImpl((FileElement) calcTreeElement().clone());
        clone.myPhysical = false;
        clone.myOriginalFile = this;

        final FileManager fileManager = ((PsiManagerEx)getManager()).getFileManager();
        // A new light file holding the current text gives the clone a view provider of its own, so
        // the clone and the original don't share one.
        SingleRootFileViewProvider cloneViewProvider = (SingleRootFileViewProvider)fileManager.createFileViewProvider(
                new LightVirtualFile(getName(), getLanguage(), getText()), false);
        cloneViewProvider.forceCachedPsi(clone);
        clone.myViewProvider = cloneViewProvider;

        return clone;
    }

    @Nullable
    public PsiElement getContext() {
        if (myContext != null && myContext.isValid()) {
            if (myContext instanceof PsiFile) {
                // findChildrenOfType gathers every descendant of that type in tree order, so the
                // last one found is returned.
                return ContainerUtil.iterateAndGetLastItem(PsiTreeUtil.findChildrenOfType(myContext, RPsiElement.class));
            } else {
                return myContext;
            }
        }
        // An unset or invalidated context falls through to the inherited behaviour.
        return super.getContext();
    }

    @NotNull
    public FileViewProvider getViewProvider() {
        if (myViewProvider != null) return myViewProvider;
        return super.getViewProvider();
    }

    public boolean isPhysical() {
        return myPhysical;
    }

    public void setContext(PsiElement context) {
        myContext = context;
    }
}
