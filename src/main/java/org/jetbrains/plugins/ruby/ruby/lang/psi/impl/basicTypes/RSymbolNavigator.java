/*
 * Static helpers that climb from an element to the symbol holding it as content, returning null
 * when no such symbol exists.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;

public final class RSymbolNavigator {
    private RSymbolNavigator() {
    }

    @Nullable
    public static RSymbol getSymbolByObject(@NotNull PsiElement element) {
        final PsiElement parent = element.getParent();

        // Both checks matter: a child of a symbol that is not its last child gives null.
        return parent instanceof RSymbol && ((RSymbol) parent).getContent() == element
                ? (RSymbol) parent
                : null;
    }

    @Nullable
    public static RSymbol getSymbolByObjectOrStringContent(@NotNull PsiElement element) {
        // Steps over an enclosing string literal first, so a piece inside a quoted content string
        // still finds its symbol.
        return getSymbolByObject(element.getParent() instanceof RStringLiteral ? element.getParent() : element);
    }
}
