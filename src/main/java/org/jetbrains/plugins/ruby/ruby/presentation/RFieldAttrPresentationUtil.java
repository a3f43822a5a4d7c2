/*
 * Holds shared icons for Ruby attribute declarations, built once in the static initializer. Each
 * icon stacks reader and/or writer marks over the variable icon at layer 0, and the accessor icon
 * carries both marks.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.ui.LayeredIcon;

import icons.RubyIcons;

public final class RFieldAttrPresentationUtil {
  public static final LayeredIcon ATTR_READER_ICON = new LayeredIcon(2);
  public static final LayeredIcon ATTR_WRITER_ICON = new LayeredIcon(2);
  public static final LayeredIcon ATTR_ACCESSOR_ICON = new LayeredIcon(3);

  static {
    ATTR_READER_ICON.setIcon(RubyIcons.Ruby.Nodes.Variable, 0);
    ATTR_READER_ICON.setIcon(RubyIcons.Ruby.Reader, 1);

    ATTR_WRITER_ICON.setIcon(RubyIcons.Ruby.Nodes.Variable, 0);
    ATTR_WRITER_ICON.setIcon(RubyIcons.Ruby.Writer, 1);

    ATTR_ACCESSOR_ICON.setIcon(RubyIcons.Ruby.Nodes.Variable, 0);
    ATTR_ACCESSOR_ICON.setIcon(RubyIcons.Ruby.Reader, 1);
    ATTR_ACCESSOR_ICON.setIcon(RubyIcons.Ruby.Writer, 2);
  }


}
