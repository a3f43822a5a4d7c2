/*
 * Models a @option tag that describes one key of a hash argument. The inherited name is the
 * argument's name, while the option key and whether that key is required are kept here. It
 * produces no symbols and only extends the debug text.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.RDocTokenTypes;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDVariableRelatedTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A '@option argument_name [class_name] <name> description' tag.
 * Proposes that a named argument is a hash,
 * and that some property is required in the named hash.
 */
public class YARDOptionTag extends YARDVariableRelatedTag {

    private final String myOptionName;
    private final boolean myRequired;

    public YARDOptionTag(@Nullable RangeInDocumentFakePsiElement psiElement,
                         @NotNull String argumentName, @NotNull SerializableType type,
                         @NotNull String description,
                         @NotNull String optionName,
                         boolean required) {
        // The argument name, not the option key, goes to the base class, so getName returns the
        // hash argument's name.
        super(psiElement, argumentName, type, description, RDocTokenTypes.OPTION);
        myOptionName = optionName;
        myRequired = required;
    }

    @NotNull
    public String getOptionName() {
        return myOptionName;
    }

    public boolean isRequired() {
        return myRequired;
    }

    @Override
    public String toString() {
        // For argument opts, key :size and required true, it renders the OPTION token's text
        // followed by "opts [required, T] :size desc (psi)", where T is the type's text. A
        // non-required option leaves out the "required, " prefix.
        return String.format("%s %s [%s%s] %s %s (%s)",
                RDocTokenTypes.OPTION.toString(),
                myName,
                myRequired ? "required, " : "",
                getType().toString(),
                myOptionName,
                getDescription(),
                getPsiElement());
    }
}
