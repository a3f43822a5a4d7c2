/*
 * Builds the icons, location strings and tree presentations for Ruby fields. getPresentation
 * combines the field name, a parenthesized location from getLocation and an icon from the
 * visibility path. Icons start from the plain variable icon, and class variables get a static
 * marker layered on top. getLocation picks either the enclosing method or the field's holder and
 * lets RContainerPresentationUtil format it.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.LayeredIcon;

import icons.RubyIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.FieldType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

public final class RFieldPresentationUtil {
    private RFieldPresentationUtil() {
    }

    public static Icon getIcon(@NotNull RField rField) {
        return getIconByRField(rField);
    }

    public static Icon getIcon(@NotNull RField rField, int flags) {
        // The whole visibility flag must be set; without it even class variables get the plain
        // variable icon with no static marker.
        if ((flags & Iconable.ICON_FLAG_VISIBILITY) == Iconable.ICON_FLAG_VISIBILITY) {
            return getIconByRField(rField);
        }
        return RubyIcons.Ruby.Nodes.Variable;
    }

    public static ItemPresentation getPresentation(@NotNull RField rField) {
        Icon icon = getIcon(rField, Iconable.ICON_FLAG_VISIBILITY);
        return new PresentationData(rField.getName(), TextUtil.wrapInParens(getLocation(rField)), icon, null);
    }

    @NotNull
    public static String getLocation(@NotNull RField field) {
        // The enclosing method is found through stub parents where present, otherwise through PSI
        // parents.
        RMethod method = PsiTreeUtil.getStubOrPsiParentOfType(field, RMethod.class);
        RFieldHolder holder = field.getHolder();
        // A holder is required here, and the cast below also assumes that the holder is an
        // RContainer.
        assert holder != null;
        // a field defined inside a method of its holder is shown with that method as location
        if (PsiTreeUtil.getStubOrPsiParentOfType(method, RFieldHolder.class) == holder) {
            return RContainerPresentationUtil.getContainerNameWithLocation(method, true);
        }
        // This covers fields declared directly in the holder's body, and fields inside a method
        // whose nearest holder is a different one.
        return RContainerPresentationUtil.getContainerNameWithLocation((RContainer) holder, true);
    }

    public static Icon getIconByRField(RField field) {
        return createIconForField(field.getFieldType());
    }

    /**
     * For CLASS_VARIABLE this gives a two-layer icon, variable at layer 0 and static mark at layer
     * 1; any other type gets the plain variable icon.
     */
    public static Icon createIconForField(FieldType type) {
        Icon attrIcon = getIconType(type);
        if (attrIcon != null) {
            LayeredIcon icon = new LayeredIcon(2);
            icon.setIcon(RubyIcons.Ruby.Nodes.Variable, 0);
            icon.setIcon(attrIcon, 1);
            return icon;
        }

        return RubyIcons.Ruby.Nodes.Variable;
    }

    @Nullable
    private static Icon getIconType(FieldType type) {
        if (type == FieldType.CLASS_VARIABLE) {
            return AllIcons.Nodes.StaticMark;
        }

        return null;
    }

    /**
     * Unlike getPresentation, which shows only getName, this puts the field's prefix before the
     * name.
     */
    public static String getFieldName(@NotNull RField field) {
        return field.getPrefix() + field.getName();
    }
}
