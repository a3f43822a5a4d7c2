/*
 * Serializable hash type holding the base hash type, a key type and a value type. It offers two
 * text renderings, and both embed the parts through their toString rather than their presentable
 * names.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;

public class HashType implements SerializableType {
    @NotNull
    private final SerializableType myHashType;
    @NotNull
    private final SerializableType myKeyType;
    @NotNull
    private final SerializableType myValueType;

    HashType(@NotNull SerializableType hashType, @NotNull SerializableType keyType, @NotNull SerializableType valueType) {
        this.myHashType = hashType;
        this.myKeyType = keyType;
        this.myValueType = valueType;
    }

    @NotNull
    public String toString() {
        // With hash A, key K and value V this gives "A{K => V}".
        return String.format("%s{%s => %s}", this.myHashType, this.myKeyType, this.myValueType);
    }

    @NotNull
    public String getPresentableName() {
        // The same parts give "A<K, V>". Because %s calls toString, a fully qualified key still
        // shows its "::" prefix here.
        return String.format("%s<%s, %s>", this.myHashType, this.myKeyType, this.myValueType);
    }

    @NotNull
    public SerializableType getHashType() {
        return this.myHashType;
    }

    @NotNull
    public SerializableType getKeyType() {
        return this.myKeyType;
    }

    @NotNull
    public SerializableType getValueType() {
        return this.myValueType;
    }

    @NotNull
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.HASH;
    }
}
