/*
 * Gives Ruby object classes a tree presentation: the presentable name, the location in parentheses
 * and a fixed Include icon.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;

public final class RObjectClassPresentationUtil {

    public static Icon getIcon() {
        // The icon is the same for every object class, and no visibility flags are involved,
        // unlike the other presentation helpers.
        return AllIcons.Nodes.Include;
    }

    @NotNull
    public static ItemPresentation getPresentation(@NotNull RObjectClass objectClass) {
        Icon icon = getIcon();
        return new PresentationData(objectClass.getPresentableName(), TextUtil.wrapInParens(RContainerPresentationUtil.getLocation(objectClass)), icon, null);
    }
}
