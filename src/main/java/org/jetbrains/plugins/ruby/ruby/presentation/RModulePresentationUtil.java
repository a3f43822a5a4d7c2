/*
 * Supplies the icon and tree presentation for Ruby modules. The flagged getIcon returns a
 * modifier-aware icon when the visibility flag is set and the fixed module icon otherwise.
 * getPresentation always takes the visibility path and pairs that icon with
 * RContainerPresentationUtil's formatted name and parenthesized location.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Iconable;

import icons.RubyIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;

public final class RModulePresentationUtil {
    private RModulePresentationUtil() {
    }

    /**
     * This icon is the same for every module, whatever its modifiers.
     */
    public static Icon getIcon() {
        return RubyIcons.Ruby.Nodes.Module;
    }

    public static Icon getIcon(RModule rModule, int flags) {
        if ((flags & Iconable.ICON_FLAG_VISIBILITY) == Iconable.ICON_FLAG_VISIBILITY) {
            return RContainerPresentationUtilCore.getIconWithModifiers(rModule);
        }
        return getIcon();
    }

    @NotNull
    public static ItemPresentation getPresentation(RModule rModule) {
        Icon icon = getIcon(rModule, Iconable.ICON_FLAG_VISIBILITY);

        // The name is formatted with the visibility flag, and the location is wrapped in parentheses.
        return new PresentationData(RContainerPresentationUtil.formatName(rModule, Iconable.ICON_FLAG_VISIBILITY), TextUtil.wrapInParens(RContainerPresentationUtil.getLocation(rModule)), icon, null);
    }
}
