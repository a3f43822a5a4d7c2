/*
 * Serializable type that refers to a type by its full name string, which is held unchanged. The
 * display form and the debug form differ only by a leading "::".
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;

public class FullyQualifiedType implements SerializableType {
    @NotNull
    private final String myType;

    FullyQualifiedType(@NotNull String type) {
        this.myType = type;
    }

    @NotNull
    public String getType() {
        return this.myType;
    }

    @NotNull
    public String getPresentableName() {
        return this.myType;
    }

    public String toString() {
        // Marks the name as rooted, so "Foo::Bar" prints as "::Foo::Bar" while getPresentableName
        // stays "Foo::Bar".
        return "::" + this.myType;
    }

    @NotNull
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.FULLY_QUALIFIED;
    }
}
