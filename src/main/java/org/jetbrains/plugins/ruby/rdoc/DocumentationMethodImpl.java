/*
 * Represents a method described in documentation text, holding its name, type, argument list,
 * annotation data and an optional element for the method name. When symbol resolution asks for it,
 * getSyntheticSymbol wraps this data in a new synthetic method symbol attached to the given parent
 * symbol. That symbol's return type is resolved from the annotation data, and it reports the
 * documentation element as its declaration. Building an instance with a name element also links
 * that element back to this method.
 */
package org.jetbrains.plugins.ruby.rdoc;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.MethodNameFakePsiElement;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.MethodAnnotationDataImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RMethodSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.Context;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.RubySerializableTypeResolver;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public class DocumentationMethodImpl extends DocumentationSymbol<RangeInDocumentFakePsiElement> implements DocumentationMethodSymbol<RangeInDocumentFakePsiElement> {

  private final @NotNull MethodAnnotationData myAnnotationData;
  private final @Nullable MethodNameFakePsiElement myNameElement;
  private final @NotNull DocumentationMethodSymbolArguments myArguments;

  public DocumentationMethodImpl(@Nullable RangeInDocumentFakePsiElement psiElement,
                                 @NotNull String name,
                                 @NotNull Type type) {

    // Used when the documentation gives only a name and type: there is no name element, the shared
    // empty argument set is used, and the annotation data is built from null, false and null.
    this(psiElement,
         null,
         name,
         type,
         DocumentationMethodSymbolArguments.EMPTY,
         new MethodAnnotationDataImpl(null, false, null));
  }

  public DocumentationMethodImpl(@Nullable RangeInDocumentFakePsiElement psiElement,
                                 @Nullable MethodNameFakePsiElement nameElement,
                                 @NotNull String name,
                                 @NotNull Type type,
                                 @NotNull DocumentationMethodSymbolArguments arguments,
                                 @NotNull MethodAnnotationData annotationData) {
    super(psiElement, name, type);
    myNameElement = nameElement;
    myAnnotationData = annotationData;
    myArguments = arguments;

    // This runs after every field is assigned, so the name element receives a method whose getters
    // already return their final values.
    if (nameElement != null) {
      nameElement.setDocumentationMethod(this);
    }
  }

  @Override
  public @NotNull Symbol getSyntheticSymbol(@NotNull Symbol parentSymbol,
                                            @NotNull RPsiElement nestingContext,
                                            @Nullable PsiElement invocationPoint) {
    // Each call builds a fresh symbol. The name element is preferred as its declaration, so
    // navigation lands on the method name. When there is none, coalesce falls back to the whole
    // documentation range element.
    return new DocumentationMethodSyntheticSymbol(parentSymbol.getProject(),
                                                  getName(),
                                                  getType(),
                                                  parentSymbol,
                                                  myAnnotationData,
                                                  ObjectUtils.coalesce(myNameElement, myPsiElement),
                                                  myArguments.getArgumentInfos());
  }

  @Nullable
  public MethodNameFakePsiElement getNameElement() {
    return myNameElement;
  }

  @Override
  public @NotNull DocumentationMethodSymbolArguments getArguments() {
    return myArguments;
  }

  public @NotNull MethodAnnotationData getAnnotationData() {
    return myAnnotationData;
  }

  /**
   * Method symbol built from the documentation data rather than from real PSI.
   */
  private static class DocumentationMethodSyntheticSymbol extends SymbolImpl implements RDocSymbol, RMethodSymbol {

    private final @NotNull MethodAnnotationData myAnnotationData;
    private final @Nullable RangeInDocumentFakePsiElement myPsiElement;
    /**
     * List.copyOf makes the list immutable and detached from the caller's list, and it throws on
     * null entries.
     */
    private final @NotNull List<ArgumentInfo> myArguments;

    DocumentationMethodSyntheticSymbol(Project project,
                                       @Nullable String name,
                                       Type type,
                                       @Nullable Symbol parent,
                                       @NotNull MethodAnnotationData annotationData,
                                       @Nullable RangeInDocumentFakePsiElement nameElement,
                                       @NotNull List<ArgumentInfo> arguments) {
      super(project, name, type, parent);
      myAnnotationData = annotationData;
      myPsiElement = nameElement;
      myArguments = List.copyOf(arguments);
    }

    @Override
    public String getArgsPresentation() {
      // With no arguments the presentation is empty, so only the bare name is shown. Otherwise the
      // argument list is wrapped in parentheses.
      if (myArguments.isEmpty()) {
        return "";
      }
      else {
        return "(" + RCommandArgumentListImpl.getPresentableName(myArguments) + ")";
      }
    }

    @Override
    public RType getCallType(RCall call) {
      // The call site is ignored, so every call gets the same type as getRType.
      return getRType();
    }

    @Override
    public @NotNull Collection<PsiElement> getAllDeclarations(@Nullable PsiElement invocationPoint) {
      // An element that has become invalid, for example after the document was edited, yields no
      // declarations instead of a stale one.
      return myPsiElement != null && myPsiElement.isValid() ? List.of(myPsiElement) : Collections.emptyList();
    }

    @Override
    public PsiElement getPsiElement() {
      return myPsiElement;
    }

    @Override
    public @NotNull MethodAnnotationData getAnnotationData() {
      return myAnnotationData;
    }

    @Override
    public @NotNull RType getRType() {
      // The type is resolved again on every call from the serialized return type in the annotation
      // data. The documentation element and the parent symbol are passed as resolution context.
      final SerializableType psiType = myAnnotationData.getReturnType();
      return RubySerializableTypeResolver.resolveType(
        psiType, getProject(), null, myPsiElement, myParent, myPsiElement
      );
    }

    @Override
    public @NotNull RType getType(@NotNull Context context) {
      return getRType();
    }

    @Override
    public boolean isSynthetic() {
      return true;
    }

    @Override
    public @NotNull Visibility getVisibility() {
      // Documentation-derived methods are always reported as public, whatever the documented text
      // says.
      return Visibility.PUBLIC;
    }

    @Override
    public @Nullable List<ArgumentInfo> getArgumentInfos() {
      return myArguments;
    }

    @Override
    public @Nullable List<ArgumentInfo> getArgumentInfos(boolean includeDefaultArgs) {
      // The flag is ignored, so the same list is returned with or without default arguments.
      return myArguments;
    }
  }
}
