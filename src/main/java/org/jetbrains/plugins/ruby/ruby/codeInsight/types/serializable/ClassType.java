/*
 * Serializable type for a Ruby class value: it keeps ModuleType's stored original type and
 * name-building, changing only the kind, the symbol Type and the base name.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;

public final class ClassType extends ModuleType {
    public ClassType(SerializableType originalType) {
        super(originalType);
    }

    @NotNull
    @Override
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.CLASS;
    }

    @NotNull
    @Override
    protected String getName() {
        // ModuleType's presentable name uses this, giving "Class" for an EMPTY original type or
        // "Class<X>" otherwise.
        return "Class";
    }

    @NotNull
    @Override
    public Type getType() {
        return Type.CLASS;
    }
}
