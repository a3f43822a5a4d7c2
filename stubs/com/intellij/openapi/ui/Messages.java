// Stand-in for the host platform's Messages: message boxes (plain Swing). The host may take them over, as the
// platform's test dialog hooks do.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JOptionPane;
import java.util.function.BiConsumer;

public final class Messages {
  private static volatile BiConsumer<String, String> ourErrorHandler;

  private Messages() {
  }

  /** The host's way to show error messages (title, message); null shows them in a message box. */
  public static void setErrorHandler(@Nullable BiConsumer<String, String> handler) {
    ourErrorHandler = handler;
  }

  public static void showErrorDialog(@NotNull String message, @NotNull String title) {
    BiConsumer<String, String> handler = ourErrorHandler;
    if (handler != null) {
      handler.accept(title, message);
    }
    else {
      JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
  }
}
