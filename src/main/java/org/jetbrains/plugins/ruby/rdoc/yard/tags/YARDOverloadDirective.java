/*
 * Models a @overload directive, one alternative signature of a method. Its name, arguments,
 * description and child tags are all held by YARDSubMethodDirective. Unlike YARDMethodDirective it
 * produces no documentation symbols and only adds its own prefix to the text form.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMethodSymbolArguments;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.MethodNameFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDSubMethodDirective;

/**
 * A '@overload method_name(arguments)' tag.
 */
public class YARDOverloadDirective extends YARDSubMethodDirective {

    public YARDOverloadDirective(@Nullable RangeInDocumentFakePsiElement psi,
                                 @Nullable MethodNameFakePsiElement methodNamePsi,
                                 @NotNull String name, @NotNull DocumentationMethodSymbolArguments methodSymbolArguments,
                                 @NotNull String description,
                                 @NotNull List<YARDTag> childTags) {
        // Both psi arguments may be null and are passed to the base class unchanged.
        super(psi, methodNamePsi, name, methodSymbolArguments, description, childTags);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Only this prefix differs from the @!method rendering of the same base data.
        sb.append("@overload ");
        sb.append(super.toString());
        return sb.toString();
    }

}
