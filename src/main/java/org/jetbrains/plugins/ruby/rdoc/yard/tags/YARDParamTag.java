/*
 * Models a @param tag: a named, typed parameter with a description, stored through
 * YARDVariableRelatedTag under the PARAM token type. It also keeps a second, optional psi range
 * for the tag itself alongside the one given to the base class.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.RDocTokenTypes;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDVariableRelatedTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A '@param' tag
 */
public class YARDParamTag extends YARDVariableRelatedTag {

    /**
     * Kept apart from the psi element that the constructor passes to super; either one may be null
     * independently of the other.
     */
    @Nullable
    private final RangeInDocumentFakePsiElement myTagElement;

    public YARDParamTag(@Nullable RangeInDocumentFakePsiElement psiElement,
                        @NotNull String name,
                        @NotNull SerializableType type,
                        @NotNull String description,
                        @Nullable RangeInDocumentFakePsiElement tagElement) {
        super(psiElement, name, type, description, RDocTokenTypes.PARAM);
        myTagElement = tagElement;
    }

    @Nullable
    public RangeInDocumentFakePsiElement getTagElement() {
        return myTagElement;
    }
}
