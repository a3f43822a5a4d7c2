/*
 * Builds symbols on demand from the PSI tree and keeps no cache. A file becomes a TopLevelSymbol
 * and any other container a ContainerSymbol, whose parent symbol is built by recursing up through
 * getParentContainer. Children are made lazily: processChildren walks the container's structure
 * elements and asks the service again for each child container, so every walk creates new symbol
 * objects. ContainerSymbol equality therefore rests on the wrapped container rather than on object
 * identity.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.SymbolPsiProcessor;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.TopLevelSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

import java.util.Collection;
import java.util.List;

/**
 * Symbols read straight from the PSI: a container's symbol has the symbol of its parent container as parent and
 * the containers among its structure elements as children.
 */
public final class RubySymbolUtilServiceImpl implements RubySymbolUtilService {
  @Override
  public @Nullable Symbol getSymbolByContainer(@NotNull RContainer container) {
    // An invalid container yields null instead of a symbol over stale PSI; when this happens to a
    // child during processChildren, that child is skipped.
    if (!container.isValid()) return null;
    if (container instanceof PsiFile file) return new TopLevelSymbol(file);
    final RContainer parent = container.getParentContainer();
    // Recursion climbs until it reaches a file or a container with no parent, and each call
    // rebuilds the whole parent chain, so the cost grows with nesting depth.
    final Symbol parentSymbol = parent != null ? getSymbolByContainer(parent) : null;
    return new ContainerSymbol(container, parentSymbol, this);
  }

  private static final class ContainerSymbol extends SymbolImpl {
    private final RContainer myContainer;
    private final RubySymbolUtilService myService;

    ContainerSymbol(@NotNull RContainer container, @Nullable Symbol parent, @NotNull RubySymbolUtilService service) {
      // Name and kind are read from the container once, when the symbol is built.
      super(container.getProject(), container.getName(), container.getSymbolType(), parent);
      myContainer = container;
      myService = service;
    }

    @Override
    public @NotNull FQN getFQNWithNesting() {
      return myContainer.getFQNWithNesting();
    }

    @Override
    public PsiElement getPsiElement() {
      return myContainer;
    }

    @Override
    public @NotNull Collection<? extends PsiElement> getAllDeclarations(@Nullable PsiElement invocationPoint) {
      return List.of(myContainer);
    }

    @Override
    public boolean processChildren(SymbolPsiProcessor processor, PsiElement invocationPoint) {
      for (RPsiStructureElement element : myContainer.getStructureElements()) {
        if (element instanceof RContainer child) {
          final Symbol symbol = myService.getSymbolByContainer(child);
          // A false from the processor stops the walk and is passed up, so a caller can end a
          // search early.
          if (symbol != null && !processor.process(symbol)) return false;
        }
      }
      return true;
    }

    @Override
    public boolean equals(Object o) {
      // Two symbols built by separate calls for the same container are equal, and hashCode follows
      // the container to match.
      return o instanceof ContainerSymbol symbol && myContainer.equals(symbol.myContainer);
    }

    @Override
    public int hashCode() {
      return myContainer.hashCode();
    }
  }
}
