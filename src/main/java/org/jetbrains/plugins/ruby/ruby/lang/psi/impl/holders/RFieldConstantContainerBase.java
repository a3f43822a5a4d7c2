/*
 * Abstract base for Ruby containers that hold fields, constants, methods and documentation
 * symbols. Each declaration list is collected by a util class that is given the green stub
 * (possibly null) along with the element, and the list is cached on the element. Method lookup by
 * name scans the cached method list. Deletion removes the whole file when this container is the
 * only child of a file's compound statement. The class also reports itself as always constant to
 * the inherited FQN builder.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.IncorrectOperationException;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RConstantHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RDocumentationSymbolsHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RubyDocumentationSymbolsService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RFileNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RConstantHolderUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RFieldHolderUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RHolderUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RContainerStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

public abstract class RFieldConstantContainerBase<Stub extends RContainerStub<?>> extends RStubBasedContainerBase<Stub>
    implements RContainer, RFieldHolder, RConstantHolder, RMethodHolder, RDocumentationSymbolsHolder {
  private static final Logger LOG = Logger.getInstance(RFieldConstantContainerBase.class);


  public RFieldConstantContainerBase(final ASTNode node) {
    super(node);
  }

  protected RFieldConstantContainerBase(final Stub stub, final IElementType nodeType) {
    super(stub, nodeType);
  }

  @NotNull
  @Override
  public final List<RConstant> getConstantDeclarations() {
    // Cached with this element as the dependency, and the green stub is read inside the lambda, so
    // each recomputation uses the stub current at that moment.
    return CachedValuesManager
        .getCachedValue(this, () -> CachedValueProvider
            .Result
            .create(RConstantHolderUtil.collectConstantDeclarations(this, getGreenStub()), this));
  }

  @NotNull
  public final List<RField> getFieldsDeclarations() {
    // Same caching pattern as the constant list, applied to field declarations.
    return CachedValuesManager
        .getCachedValue(this, () -> CachedValueProvider
            .Result
            .create(RFieldHolderUtil.collectFieldDeclarations(this, getGreenStub()), this));
  }

  @NotNull
  public List<RMethod> getMethods() {
    // This list feeds findMethodByName, so it is collected once and reused by every lookup until
    // the element changes.
    return CachedValuesManager
        .getCachedValue(this, () -> CachedValueProvider
            .Result
            .create(RHolderUtil.collectMethodDeclarations(this, getGreenStub()), this));

  }

  @NotNull
  @Override
  public Map<String, DocumentationSymbol<?>> getDocumentationSymbols() {
    // With a stub, the symbols come straight from it without caching, and without one they are
    // collected from the compound statement.
    final Stub stub = getGreenStub();
    if (stub != null) {
      return stub.getDocumentationSymbols();
    }
    // Unlike the other caches here, this one depends on the containing file, so any edit in that
    // file drops it.
    return CachedValuesManager.getCachedValue(
        this,
        () -> new CachedValueProvider.Result<>(
            RubyDocumentationSymbolsService.instance().collectDocumentationSymbols(this, getCompoundStatement()),
            getContainingFile()
        )
    );
  }

  @Nullable
  public RMethod findMethodByName(final String name) {
    // Linear scan that returns the first method whose name matches, or null when none does.
    // StringUtil.equals treats two nulls as equal, so a null name matches a method whose getName
    // returns null.
    for (final RMethod method : getMethods()) {
      if (StringUtil.equals(method.getName(), name)) {
        return method;
      }
    }
    return null;
  }

  @Override
  public void delete() throws IncorrectOperationException {
    final ASTNode treeParent = getNode().getTreeParent();
    // Reports through the logger when the node has no tree parent.
    LOG.assertTrue(treeParent != null);
    // Throws IncorrectOperationException before anything changes if the element cannot be written.
    CheckUtil.checkWritable(this);
    final PsiElement parent = getParent();
    if (parent instanceof RCompoundStatement) {
      final RFile parentFile = RFileNavigator.getByRCompoundStatement((RCompoundStatement) parent);
      // When the parent compound statement belongs to a file and this container is its only child,
      // the file itself is deleted instead of being left empty.
      if (parentFile != null && parent.getChildren().length == 1) {
        parentFile.delete();
        return;
      }
    }
    ((CompositeElement) treeParent).deleteChildInternal(getNode());
  }

  @Override
  protected boolean isAlwaysConstant() {
    // Makes RContainerBase.getFQN pass true to the name builder for these containers.
    return true;
  }
}
