/*
 * Models a @!method directive, which declares a method through documentation alone. Its name,
 * argument list, description and child tags are held by YARDSubMethodDirective. Producing symbols
 * is handed to the YARDService instance, which receives both this directive and its psi element.
 * When the psi element is null, an empty list is returned instead.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags;

import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMethodSymbolArguments;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.rdoc.yard.DocumentationSymbolProducer;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDService;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.MethodNameFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDSubMethodDirective;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;

/**
 * A '@!method' tag.
 * <p/>
 * Creates documentation symbols via YARDService when a psi element is present,
 * otherwise creates none.
 */
public class YARDMethodDirective extends YARDSubMethodDirective implements DocumentationSymbolProducer {

    /**
     * psi covers the directive in the document and methodNamePsi covers the method name; both may
     * be null and are passed unchanged to the base class.
     */
    public YARDMethodDirective(@Nullable RangeInDocumentFakePsiElement psi,
                               @Nullable MethodNameFakePsiElement methodNamePsi,
                               @NotNull String name, @NotNull DocumentationMethodSymbolArguments methodSymbolArguments,
                               @NotNull String description,
                               @NotNull List<YARDTag> childTags) {
        super(psi, methodNamePsi, name, methodSymbolArguments, description, childTags);
    }

    @NotNull
    @Override
    public Collection<DocumentationSymbol<?>> createDocumentationSymbols() {
        final Collection<SerializableType> returnTypes = new ArrayList<>();
        for (final YARDTag childTag : getChildTags()) {
            if (childTag instanceof YARDReturnTag) {
                ContainerUtil.addIfNotNull(returnTypes, ((YARDReturnTag) childTag).getType());
            }
        }

        // The psi check decides the outcome: a directive built without a range never reaches
        // YARDService.
        final RangeInDocumentFakePsiElement psi = getPsiElement();
        if (psi == null) {
            return Collections.emptyList();
        }
        else {
            // The service receives the directive itself, not just its name, and its result is
            // returned as is.
            return YARDService.instance().createDocumentationSymbols(
                    psi,
                    this
            );
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The prefix goes in front of the shared sub-method rendering, giving "@!method " followed
        // by whatever the base class prints.
        sb.append("@!method ");
        sb.append(super.toString());
        return sb.toString();
    }

}
