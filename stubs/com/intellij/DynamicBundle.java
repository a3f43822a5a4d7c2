// Stand-in for the host platform's DynamicBundle: messages from a resource bundle, formatted with MessageFormat.
package com.intellij;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the bundle on first use; a missing key throws, and a pattern without arguments comes back
 * unformatted.
 */
public class DynamicBundle {
  private final String myPathToBundle;
  private volatile ResourceBundle myBundle;

  protected DynamicBundle(@NotNull String pathToBundle) {
    myPathToBundle = pathToBundle;
  }

  @NotNull
  public static Locale getLocale() {
    return Locale.getDefault();
  }

  @NotNull
  public static ResourceBundle getBundle(@NotNull String pathToBundle, @NotNull Class<?> requester) {
    return ResourceBundle.getBundle(pathToBundle.replace('/', '.'), getLocale(), requester.getClassLoader());
  }

  @NotNull
  public String getMessage(@NotNull String key, Object @NotNull ... params) {
    if (myBundle == null) myBundle = getBundle(myPathToBundle, getClass());
    String pattern = myBundle.getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
