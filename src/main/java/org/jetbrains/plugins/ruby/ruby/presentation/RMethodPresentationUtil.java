/*
 * Produces icons, presentations and formatted display names for Ruby methods. Without the
 * visibility flag, singleton methods get the method icon with a static mark layered over it and
 * other methods get the plain method icon. With the flag, the icon comes from
 * RContainerPresentationUtilCore.getIconWithModifiers. getPresentation returns a view that asks
 * the method again on every call. formatName builds a string from bit options: a name part, an
 * optional argument list and an optional enclosing-class suffix.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.ui.LayeredIcon;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;

public final class RMethodPresentationUtil {
    public static Icon getIcon(RMethod rMethod) {
        // A new lazy static icon is created on every call for singleton methods; nothing is cached
        // here.
        return rMethod instanceof RSingletonMethod ? createStaticIcon(AllIcons.Nodes.Method) : AllIcons.Nodes.Method;
    }

    public static Icon createStaticIcon(final Icon baseIcon) {
        // IconLoader.createLazy defers building the layered icon until it is first needed.
        return IconLoader.createLazy(() -> {
            LayeredIcon icon = new LayeredIcon(2);
            icon.setIcon(baseIcon, 0);
            icon.setIcon(AllIcons.Nodes.StaticMark, 1);
            return icon;
        });
    }

    public static Icon getIcon(RMethod rMethod, int flags) {
        if ((flags & Iconable.ICON_FLAG_VISIBILITY) == Iconable.ICON_FLAG_VISIBILITY) {
            return RContainerPresentationUtilCore.getIconWithModifiers(rMethod);
        }
        return getIcon(rMethod);
    }

    @NotNull
    public static ItemPresentation getPresentation(final RMethod rMethod) {
        // Each getter reads rMethod when called, so the text, location and icon follow the
        // method's current state rather than a snapshot.
        return new ItemPresentation() {
            @Override
            public String getPresentableText() {
                return rMethod.getPresentableName(false);
            }

            @Override
            public String getLocationString() {
                return TextUtil.wrapInParens(RContainerPresentationUtil.getLocation(rMethod));
            }

            @Override
            public Icon getIcon(boolean open) {
                // The open argument is ignored; the same visibility-aware icon is returned either
                // way.
                return RMethodPresentationUtil.getIcon(rMethod, Iconable.ICON_FLAG_VISIBILITY);
            }
        };
    }

    @NotNull
    @NlsSafe
    public static String formatName(@NotNull RMethod method, int options) {
        // Example: options 0x1|0x100 on a method with arguments gives "name(args)". If both 0x1
        // and 0x200 are set, only the plain name is used, and with neither the result has no name
        // part.
        final StringBuilder buffer = new StringBuilder();
        // 0x1: plain name, 0x200: fully qualified name
        if ((options & 0x1) != 0) {
            buffer.append(method.getName());
        } else if ((options & 0x200) != 0) {
            buffer.append(RContainerPresentationUtil.getHumanizedFQN(method.getFQN()));
        }
        // 0x100: argument list, 0x80: with default values
        if ((options & 0x100) != 0) {
            final List<ArgumentInfo> argumentInfos = method.getArgumentInfos();
            // A method without arguments gets no empty parentheses, so it shows as "foo" rather
            // than "foo()".
            if (!argumentInfos.isEmpty()) {
                buffer.append("(");
                final boolean includeDefaultValues = (options & 0x80) != 0;
                if (includeDefaultValues) {
                    final RArgumentList argumentList = method.getArgumentList();
                    // Default values can only come from the argument list node, so that node must
                    // exist when 0x80 is set.
                    assert argumentList != null;
                    buffer.append(argumentList.getPresentableName(true));
                } else {
                    buffer.append(RCommandArgumentListImpl.getPresentableName(argumentInfos));
                }
                buffer.append(")");
            }
        }
        // 0x1000: name of the enclosing class
        if ((options & 0x1000) != 0) {
            final RContainer parent = method.getParentContainer();
            // Only RClass parents add the suffix; other containers, or a class with no
            // presentation, add nothing.
            if (parent instanceof RClass) {
                final ItemPresentation presentation = parent.getPresentation();
                if (presentation != null) {
                    buffer.append(" ").append(RBundle.message("text.fragment.of.class.name", presentation.getPresentableText()));
                }
            }
        }
        return buffer.toString();
    }
}
