/*
 * Finds the argument list that owns a given argument, either from the argument itself or from an
 * element inside it that RArgumentNavigator first resolves to an argument. Both lookups return
 * null when no owning list is found.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RArgumentNavigator;

public final class RArgumentListNavigator {
    @Nullable
    public static RArgumentList getByArgument(final @NotNull RArgument arg) {
        // The nearest enclosing list is accepted only when getArgNumber finds the argument among
        // that list's direct arguments, so an argument nested any deeper yields null.
        RArgumentList argList = PsiTreeUtil.getParentOfType(arg, RArgumentList.class);
        if (argList == null) {
            return null;
        } else {
            int num = argList.getArgNumber(arg);
            return num == -1 ? null : argList;
        }
    }

    @Nullable
    public static RArgumentList getByArgumentContents(final @NotNull RPsiElement element) {
        RArgument argument = RArgumentNavigator.getByParameter(element);
        return argument != null ? getByArgument(argument) : null;
    }
}
