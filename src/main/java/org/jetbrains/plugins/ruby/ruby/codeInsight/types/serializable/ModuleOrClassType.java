/*
 * Serializable type for a value that may be either a module or a class, wrapping the type it was
 * derived from.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;

public class ModuleOrClassType implements SerializableType {
    @NotNull
    private final SerializableType myOriginalType;

    public ModuleOrClassType(@NotNull SerializableType originalType) {
        this.myOriginalType = originalType;
    }

    @NotNull
    public SerializableType getOriginalType() {
        return this.myOriginalType;
    }

    @NotNull
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.MODULE_OR_CLASS;
    }

    @NotNull
    public String getPresentableName() {
        // Unlike ModuleType, the original is always wrapped, even when it is EMPTY.
        return "ModuleOrClass<" + this.myOriginalType.getPresentableName() + ">";
    }
}
