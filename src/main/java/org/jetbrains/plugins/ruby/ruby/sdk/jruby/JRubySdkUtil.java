package org.jetbrains.plugins.ruby.ruby.sdk.jruby;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyRunConfiguration;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;

/**
 * JRuby specifics of run configurations.
 */
public final class JRubySdkUtil {
  @SuppressWarnings("SpellCheckingInspection") private static final String OBJECT_SPACE_OPTION = "-X+O";

  private JRubySdkUtil() {
  }

  /**
   * Test runners walk ObjectSpace, which JRuby turns off by default: on a JRuby SDK the interpreter options get
   * -X+O unless the user has already set an -X option for it.
   */
  public static void enableObjectSpaceIfNotOverriddenByUser(@NotNull Object configuration) {
    if (!(configuration instanceof AbstractRubyRunConfiguration<?> conf)) return;
    if (conf.getSdk() == null || RubySdkUtil.isMRISdk(conf.getSdk())) return;
    String home = conf.getSdk().getHomePath();
    if (home == null || !home.toLowerCase().contains("jruby")) return;
    String options = conf.getRubyArgs();
    if (!options.contains("-X+O") && !options.contains("-X-O")) {
      conf.setRubyArgs((options + " " + OBJECT_SPACE_OPTION).trim());
    }
  }
}
