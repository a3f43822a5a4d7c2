/*
 * Base of directives that describe a method signature. It adds the name's element, the arguments
 * and the description to the name and body tags kept by YARDCompositeTag. For each `@overload`
 * tag, createYARDMethodData reads the argument infos and the body tags to build one synthetic
 * signature, recursing into the body.
 */
package org.jetbrains.plugins.ruby.rdoc.yard.tags.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMethodSymbolArguments;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.MethodNameFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;

import java.util.List;

/**
 * A directive that describes a method signature: {@code @!method} or {@code @overload}.
 */
public abstract class YARDSubMethodDirective extends YARDCompositeTag {
  private final MethodNameFakePsiElement myNamePsi;
  private final DocumentationMethodSymbolArguments myArguments;
  private final String myDescription;

  protected YARDSubMethodDirective(@Nullable RangeInDocumentFakePsiElement psi, @Nullable MethodNameFakePsiElement namePsi,
                                   @NotNull String name, @NotNull DocumentationMethodSymbolArguments arguments,
                                   @NotNull String description, @NotNull List<YARDTag> childTags) {
    super(psi, name, childTags);
    // The name element may be null even though the name string is annotated @NotNull.
    myNamePsi = namePsi;
    myArguments = arguments;
    myDescription = description;
  }

  public @Nullable MethodNameFakePsiElement getNamePsi() {
    return myNamePsi;
  }

  public @NotNull DocumentationMethodSymbolArguments getArguments() {
    return myArguments;
  }

  @Override
  public String toString() {
    // Prints the name, then the argument names as a list, then the trimmed description and the
    // child tags. For example: foo[a, b] desc={Does x} childTags=[].
    return getName() + myArguments.getArgumentInfos().stream().map(ArgumentInfo::getName).toList() + " desc={" + myDescription.trim() + "} childTags=" + getChildTags();
  }
}
