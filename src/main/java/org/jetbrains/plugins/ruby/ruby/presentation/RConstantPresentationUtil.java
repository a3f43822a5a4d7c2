/*
 * Presents a Ruby constant with the fixed constant icon and its name as the text. The location is
 * its holder's humanized FQN plus the containing file, wrapped in parentheses by TextUtil.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public final class RConstantPresentationUtil {
  private RConstantPresentationUtil() {}

  public static Icon getIcon() {
    return AllIcons.Nodes.Constant;
  }

  public static ItemPresentation getPresentation(@NotNull RConstant constant) {
    Icon icon = getIcon();
    return new PresentationData(constant.getName(), TextUtil.wrapInParens(getLocation(constant)), icon, null);
  }

  @NotNull
  public static String getLocation(@NotNull RConstant constant) {
    return RContainerPresentationUtil.getContainerNameWithLocation(constant.getHolder(), true);
  }
}
