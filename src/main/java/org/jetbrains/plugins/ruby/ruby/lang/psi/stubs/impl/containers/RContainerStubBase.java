/*
 * Shared base for stubs of named containers: keeps the qualified name, a read-only member map and
 * a lazily derived name that takes enclosing stubs into account. Subclasses pass a fixed element
 * type to the constructor. The getters hand back the stored values, and the nesting-aware name is
 * computed at most once, on the first getFQNWithNesting call.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.containers;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RContainerStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl.RubyPsiElementStub;

public abstract class RContainerStubBase<T extends PsiElement> extends RubyPsiElementStub<T> implements RContainerStub<T> {
  protected final FQN myFQN;
  /**
   * Built only when first read, by which time the constructor has set myFQN; evaluating it during
   * field initialization would see a null getFQN().
   */
  protected final NotNullLazyValue<FQN> myFQNWithNesting = NotNullLazyValue.createValue(() -> RStubNamespaceElement.getFQNForStub(this, getFQN()));

  protected final Map<String, DocumentationSymbol<?>> myMembers;

  public RContainerStubBase(@Nullable final StubElement<?> parent,
                            @NotNull final IElementType elementType,
                            @NotNull final FQN fqn,
                            @NotNull final Map<String, DocumentationSymbol<?>> members) {
    super(parent, elementType);
    myFQN = fqn;
    // Copying into a LinkedHashMap keeps the caller's iteration order and detaches the stub from
    // later changes to the caller's map; the wrapper rejects writes.
    myMembers = Collections.unmodifiableMap(new LinkedHashMap<>(members));
  }

  @Override
  @NotNull
  public Map<String, DocumentationSymbol<?>> getDocumentationSymbols() {
    return myMembers;
  }

  @Override
  @NotNull
  public FQN getFQN() {
    return myFQN;
  }

  @Override
  @NotNull
  public FQN getFQNWithNesting() {
    return myFQNWithNesting.getValue();
  }
}
