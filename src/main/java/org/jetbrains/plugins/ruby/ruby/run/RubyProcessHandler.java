package org.jetbrains.plugins.ruby.ruby.run;

import org.jetbrains.annotations.NotNull;

import java.nio.charset.Charset;

/**
 * The encoding of the output of the Ruby processes the plug-in starts.
 */
public final class RubyProcessHandler {
  private RubyProcessHandler() {
  }

  @NotNull
  public static Charset getOutputEncoding() {
    return Charset.defaultCharset();
  }
}
