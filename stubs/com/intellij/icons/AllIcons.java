// Stand-in for the host platform's AllIcons: the platform icons this project shows, as placeholders.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class AllIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, AllIcons.class);
  }

  public static final class Gutter {
    public static final Icon OverridingMethod = load("gutter/overridingMethod.svg");
  }

  public static final class Nodes {
    public static final Icon C_private = load("nodes/c_private.svg");
    public static final Icon C_protected = load("nodes/c_protected.svg");
    public static final Icon C_public = load("nodes/c_public.svg");
    public static final Icon Class = load("nodes/class.svg");
    public static final Icon Constant = load("nodes/constant.svg");
    public static final Icon Include = load("nodes/include.svg");
    public static final Icon Method = load("nodes/method.svg");
    public static final Icon StaticMark = load("nodes/staticMark.svg");
  }
}
