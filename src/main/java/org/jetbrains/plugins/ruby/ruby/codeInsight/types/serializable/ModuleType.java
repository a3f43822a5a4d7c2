package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;

public class ModuleType implements SerializableType {
    @NotNull
    protected SerializableType myOriginalType;

    public ModuleType(@NotNull SerializableType originalType) {
        this.myOriginalType = originalType;
    }

    @NotNull
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.MODULE;
    }

    @NotNull
    public SerializableType getOriginalType() {
        return this.myOriginalType;
    }

    /**
     * Final so subclasses change only getName; ClassType thus gets the same rule for an EMPTY
     * original type for free.
     */
    @NotNull
    public final String getPresentableName() {
        // No original type (EMPTY) adds nothing to the name
        if (SerializableTypeUtil.isEmpty(this.myOriginalType)) {
            return this.getName();
        } else {
            return this.getName() + "<" + this.myOriginalType.getPresentableName() + ">";
        }
    }

    @NotNull
    protected String getName() {
        return "Module";
    }

    @NotNull
    public Type getType() {
        return Type.MODULE;
    }
}
