// Stand-in for the host platform's NlsContexts: annotations naming where a shown string is used.
package com.intellij.openapi.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class NlsContexts {
  private NlsContexts() {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface DialogTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface ParsingError {
  }
}
