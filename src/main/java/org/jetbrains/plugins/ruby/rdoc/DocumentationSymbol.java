/*
 * Holds the name, kind and optional source element of a member declared in documentation.
 * Subclasses build the real symbol from these once a parent symbol and nesting context are
 * supplied. toString prints the kind before the name.
 */
package org.jetbrains.plugins.ruby.rdoc;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * A member that documentation declares (an attribute or a method), kept with its owner and turned into a symbol
 * on demand.
 */
public abstract class DocumentationSymbol<T extends PsiElement> {
  @Nullable protected final T myPsiElement;
  private final String myName;
  private final Type myType;

  protected DocumentationSymbol(@Nullable T psiElement, @NotNull String name, @NotNull Type type) {
    myPsiElement = psiElement;
    myName = name;
    myType = type;
  }

  public @Nullable T getPsiElement() {
    return myPsiElement;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Type getType() {
    return myType;
  }

  /**
   * Builds the symbol for this member as a child of parentSymbol; invocationPoint may be null, and
   * the result never is.
   */
  public abstract @NotNull Symbol getSyntheticSymbol(@NotNull Symbol parentSymbol, @NotNull RPsiElement nestingContext,
                                                     @Nullable PsiElement invocationPoint);

  @Override
  public String toString() {
    return myType + " " + myName;
  }
}
