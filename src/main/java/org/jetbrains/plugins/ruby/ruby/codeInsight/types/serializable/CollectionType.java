/*
 * Serializable collection type made of a base type plus the types of its elements. It renders to
 * text in one of two shapes depending on how many element types it has. Index and each lookups
 * both resolve to a union of the element types built by SerializableTypeUtil.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CollectionType implements SerializableType, org.jetbrains.plugins.ruby.ruby.codeInsight.types.CollectionType<SerializableType> {
    @NotNull
    private final SerializableType myCollectionType;
    @NotNull
    private final List<SerializableType> myElementTypes;

    CollectionType(@NotNull SerializableType collectionType, @NotNull List<SerializableType> elementTypes) {
        this.myCollectionType = collectionType;
        // Copied into a new ArrayList, so later changes to the caller's list do not alter this
        // type.
        this.myElementTypes = new ArrayList<>(elementTypes);
    }

    @NotNull
    public SerializableType getBaseType() {
        return this.myCollectionType;
    }

    @NotNull
    public List<SerializableType> getElementTypes() {
        return this.myElementTypes;
    }

    public String toString() {
        // Parentheses are used when there are two or more element types, and angle brackets
        // otherwise. For example, if the base renders as A, elements B and C give "A(B, C)", a
        // single B gives "A<B>", and no elements give "A<>".
        return String.format(this.myElementTypes.size() > 1 ? "%s(%s)" : "%s<%s>", this.myCollectionType, StringUtil.join(this.myElementTypes, ", "));
    }

    @NotNull
    public String getPresentableName() {
        return this.toString();
    }

    @NotNull
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.COLLECTION;
    }

    @NotNull
    public SerializableType getIndexType() {
        // Indexing and iteration yield the same union of every element type, so the two getters
        // below agree.
        return SerializableTypeUtil.createUnionType(this.myElementTypes);
    }

    @NotNull
    public SerializableType getEachType() {
        return SerializableTypeUtil.createUnionType(this.myElementTypes);
    }
}
