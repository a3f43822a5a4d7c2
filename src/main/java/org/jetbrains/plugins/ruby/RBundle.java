/*
 * Looks up localized UI strings in the messages.RBundle resource bundle through one shared
 * DynamicBundle instance. Callers use the static message method with a key and the values for its
 * placeholders.
 */
package org.jetbrains.plugins.ruby;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class RBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.RBundle";
  private static final RBundle INSTANCE = new RBundle();

  private RBundle() {
    super(BUNDLE);
  }

  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
