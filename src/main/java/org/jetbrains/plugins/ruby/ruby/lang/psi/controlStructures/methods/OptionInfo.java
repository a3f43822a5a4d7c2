package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;

/**
 * A key of an options hash parameter, as a YARD `@option params [Type] :key` tag documents it.
 */
public record OptionInfo(@NotNull String argumentName, @NotNull String optionName) {
}
