/*
 * Maps each command name to the call types that claim it, in registration order. The constructor
 * asks every provider of the extension point to register its types. getCallType then walks the
 * list for a command and returns the first type whose isCompatible accepts the call, or the
 * unknown type when none does or the command has none.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The call types by command name, filled by the call type providers of plugin.xml.
 */
public final class RubyCallTypeRegistry {
  private static final ExtensionPointName<RubyCallTypeProvider> PROVIDERS =
    ExtensionPointName.create("org.jetbrains.plugins.ruby.callTypeProvider");

  private final Map<String, List<RubyCallType<?>>> myTypes = new ConcurrentHashMap<>();

  public RubyCallTypeRegistry() {
    // forEachExtensionSafe logs a provider that throws and goes on, so the other providers still
    // register.
    PROVIDERS.forEachExtensionSafe(provider -> provider.registerCallTypes(this));
  }

  @NotNull
  public static RubyCallTypeRegistry getInstance() {
    return ApplicationManager.getApplication().getService(RubyCallTypeRegistry.class);
  }

  public void registerCallType(@NotNull RubyCallType<?> callType) {
    // The list for a command is made on its first registration; duplicates are kept, and among
    // compatible types the earliest registered one wins.
    myTypes.computeIfAbsent(callType.getCommandName(), command -> new ArrayList<>()).add(callType);
  }

  public void registerCallTypes(RubyCallType<?> @NotNull [] callTypes) {
    for (RubyCallType<?> callType : callTypes) registerCallType(callType);
  }

  /**
   * The first type registered for the command that the call is compatible with, else UnknownRubyCallType.INSTANCE.
   */
  @NotNull
  public RubyCallType<?> getCallType(@NotNull String command, @NotNull RPossibleCall call) {
    for (RubyCallType<?> callType : myTypes.getOrDefault(command, List.of())) {
      if (callType.isCompatible(call)) return callType;
    }
    // Fallback so that callers never get null and need no check.
    return UnknownRubyCallType.INSTANCE;
  }
}
