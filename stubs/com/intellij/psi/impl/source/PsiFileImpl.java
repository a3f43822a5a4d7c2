// Stand-in for the host platform's PsiFileImpl: a PSI file whose tree is parsed from the view provider's
// text on first use, through its file element type.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class PsiFileImpl extends UserDataHolderBase implements PsiFile, Cloneable {
  private IElementType myElementType;
  protected IElementType myContentElementType;
  private FileViewProvider myViewProvider;
  private volatile FileElement myTreeElement;
  protected PsiFile myOriginalFile;

  protected PsiFileImpl(@NotNull IElementType elementType, IElementType contentElementType, @NotNull FileViewProvider provider) {
    this(provider);
    init(elementType, contentElementType);
  }

  protected PsiFileImpl(@NotNull FileViewProvider provider) {
    myViewProvider = provider;
  }

  public void init(@NotNull IElementType elementType, IElementType contentElementType) {
    myElementType = elementType;
    myContentElementType = contentElementType;
  }

  public IElementType getContentElementType() {
    return myContentElementType;
  }

  /** No stub tree is built here. */
  @Nullable
  public StubElement<?> getGreenStub() {
    return null;
  }

  @NotNull
  protected FileElement calcTreeElement() {
    return (FileElement)getNode();
  }

  @NotNull
  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile == null ? this : myOriginalFile;
  }

  /** A copy of this file over a copy of the given tree. */
  @NotNull
  protected PsiFileImpl cloneImpl(@NotNull FileElement treeElementClone) {
    try {
      PsiFileImpl clone = (PsiFileImpl)super.clone();
      FileElement tree = (FileElement)treeElementClone.copyElement();
      clone.myTreeElement = tree;
      tree.setPsi(clone);
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @NotNull
  public FileElement getTreeElement() {
    return (FileElement)getNode();
  }

  @Override
  public ASTNode getNode() {
    FileElement tree = myTreeElement;
    if (tree == null) {
      synchronized (this) {
        tree = myTreeElement;
        if (tree == null) {
          tree = buildTree();
          myTreeElement = tree;
        }
      }
    }
    return tree;
  }

  @NotNull
  private FileElement buildTree() {
    CharSequence text = myViewProvider.getContents();
    FileElement chameleon = new FileElement(myContentElementType);
    chameleon.setPsi(this);
    if (text.length() > 0) chameleon.rawAddChildren(new LeafPsiElement(myContentElementType, text));
    if (!(myContentElementType instanceof ILazyParseableElementType lazy)) return chameleon;
    ASTNode contents = lazy.parseContents(chameleon);
    // A type may give the first of the parsed children instead of their root; the root is then its parent.
    FileElement parsed = (FileElement)(contents instanceof FileElement ? contents : contents.getTreeParent());
    parsed.setPsi(this);
    return parsed;
  }

  /** Drops the parsed tree; the next access parses the view provider's text again. */
  public void clearCaches() {
    myTreeElement = null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  /** Deletes the file from disk. */
  @Override
  public void delete() throws IncorrectOperationException {
    VirtualFile file = getVirtualFile();
    if (file == null || !file.isInLocalFileSystem()) throw new IncorrectOperationException("not a file on disk: " + this);
    try {
      // Deletes straight through java.nio, so the virtual file system is not told; the platform
      // deletes through the virtual file so its listeners see the change.
      java.nio.file.Files.delete(file.toNioPath());
    }
    catch (java.io.IOException e) {
      throw new IncorrectOperationException(e.getMessage(), e);
    }
  }

  @Nullable
  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @NotNull
  @Override
  public Project getProject() {
    return myViewProvider.getManager().getProject();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myElementType != null ? myElementType.getLanguage() : myContentElementType.getLanguage();
  }

  @NotNull
  @Override
  public String getName() {
    return myViewProvider.getVirtualFile().getName();
  }

  /** Shown by its file name. */
  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return getName();
      }

      @Override
      public Icon getIcon(boolean unused) {
        return PsiFileImpl.this.getIcon(0);
      }
    };
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Always refused in this stub, where the platform renames the virtual file.
    throw new IncorrectOperationException("files are not renamed here");
  }

  @Override
  public @NotNull String getText() {
    return getNode().getText();
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public boolean isValid() {
    // Only the virtual file's validity counts here; for a physical file the platform also checks
    // that the PSI manager still maps it to this view provider.
    return myViewProvider.getVirtualFile().isValid();
  }

  @Override
  public PsiElement copy() {
    try {
      // The copy shares this file's view provider, virtual file and original-file link; the
      // platform gives a copy its own non-physical view provider, with this file as its original.
      PsiFileImpl copy = (PsiFileImpl)clone();
      CompositeElement tree = (CompositeElement)getNode().copyElement();
      copy.myTreeElement = (FileElement)tree;
      tree.setPsi(copy);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @NotNull
  @Override
  public abstract FileType getFileType();

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
