/*
 * Turns one @!method directive into a single documentation method. A self. prefix is stripped from
 * the name and makes it a class method. The arguments come from the directive, and the return type
 * and other method data come from its child tags.
 */
package org.jetbrains.plugins.ruby.rdoc.yard;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rdoc.DocumentationMethodImpl;
import org.jetbrains.plugins.ruby.rdoc.DocumentationSymbol;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.base.YARDSubMethodDirective;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.AnnotationsHelperCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationDataImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.YARDMethodData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;

import java.util.Collection;
import java.util.List;

/**
 * A {@code @!method name(args)} directive declares one method; {@code self.name} declares a class method.
 */
public final class YARDServiceImpl implements YARDService {
  @Override
  public @NotNull Collection<DocumentationSymbol<?>> createDocumentationSymbols(@NotNull RangeInDocumentFakePsiElement element,
                                                                               @NotNull YARDSubMethodDirective directive) {
    final String name = directive.getName();
    final boolean classMethod = name.startsWith("self.");
    final YARDMethodData data = AnnotationsHelperCore.createYARDMethodData(directive.getChildTags(), false);
    // For self.find the method is named find (5 being the length of self.) with type CLASS_METHOD;
    // a plain find gets INSTANCE_METHOD.
    return List.of(new DocumentationMethodImpl(element, directive.getNamePsi(), classMethod ? name.substring(5) : name,
                                               classMethod ? Type.CLASS_METHOD : Type.INSTANCE_METHOD, directive.getArguments(),
                                               new MethodAnnotationDataImpl(data.getReturnType(), false, data)));
  }
}
