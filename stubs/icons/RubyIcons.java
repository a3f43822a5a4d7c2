// Stand-in for the host platform's RubyIcons: the Ruby icons this project shows, as placeholders.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class RubyIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, RubyIcons.class);
  }

  public static final class Ruby {
    public static final Icon Reader = load("icons/ruby/reader.svg");
    public static final Icon Writer = load("icons/ruby/writer.svg");

    public static final class Nodes {
      public static final Icon Module = load("icons/ruby/nodes/module.svg");
      public static final Icon Variable = load("icons/ruby/nodes/variable.svg");
    }
  }
}
