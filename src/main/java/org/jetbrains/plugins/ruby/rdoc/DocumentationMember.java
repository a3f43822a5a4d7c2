/*
 * Describes a reader, writer or accessor member taken from documentation, keeping its name, symbol
 * type, access kind and a serializable return type. The return type stays in serialized form until
 * getSyntheticSymbol resolves it against a parent symbol and nesting context. getSyntheticSymbol
 * then wraps the resolved type, the icon for the access kind and the documentation PSI element in
 * a private symbol class that code insight can use like a declared member.
 */
package org.jetbrains.plugins.ruby.rdoc;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.rdoc.yard.psi.RangeInDocumentFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.Context;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.REmptyType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.RubySerializableTypeResolver;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.presentation.RFieldAttrPresentationUtil;

public class DocumentationMember extends DocumentationSymbol<RangeInDocumentFakePsiElement> {
  @NotNull
  private final SerializableType myReturnType;
  @NotNull
  private final AccessType myAccessType;

  public DocumentationMember(@Nullable final RangeInDocumentFakePsiElement psiElement,
                             @NotNull final String name,
                             @NotNull final Type type,
                             @NotNull final AccessType accessType) {
    // Members built without a return type get SerializableTypeUtil.EMPTY, so myReturnType is never
    // null.
    this(psiElement, name, type, SerializableTypeUtil.EMPTY, accessType);
  }

  public DocumentationMember(@Nullable final RangeInDocumentFakePsiElement psiElement,
                             @NotNull final String name,
                             @NotNull final Type type,
                             @NotNull final SerializableType returnType,
                             @NotNull final AccessType accessType) {
    super(psiElement, name, type);
    myReturnType = returnType;
    myAccessType = accessType;
  }

  @NotNull
  public SerializableType getReturnType() {
    //noinspection ConstantConditions
    return myReturnType;
  }

  @NotNull
  public AccessType getAccessType() {
    //noinspection ConstantConditions
    return myAccessType;
  }

  @NotNull
  public Symbol getSyntheticSymbol(@NotNull final Symbol parentSymbol,
                                   @NotNull final RPsiElement nestingContext,
                                   @Nullable final PsiElement invocationPoint) {
    final Project project = parentSymbol.getProject();
    // Resolution uses the parent's project and passes the invocation point, which may be null,
    // together with the parent symbol and nesting context.
    final RType symbolReturnType = RubySerializableTypeResolver
      .resolveType(myReturnType, project, null, invocationPoint, parentSymbol, nestingContext);

    return new DocumentationMemberSyntheticSymbol(project, getPsiElement(), getName(), getAttrIcon(), getType(), parentSymbol,
                                                  symbolReturnType);
  }

  private Icon getAttrIcon() {
    // A switch expression over an enum must cover every constant, so adding an AccessType value
    // stops compilation here until it is given an icon.
    return switch (myAccessType) {
      case READER -> RFieldAttrPresentationUtil.ATTR_READER_ICON;
      case ACCESSOR -> RFieldAttrPresentationUtil.ATTR_ACCESSOR_ICON;
      case WRITER -> RFieldAttrPresentationUtil.ATTR_WRITER_ICON;
    };
  }

  /**
   * Built fresh on each getSyntheticSymbol call; it reports the resolved return type as its type
   * and the documentation element as its only declaration.
   */
  private static class DocumentationMemberSyntheticSymbol extends SymbolImpl implements RDocSymbol {
    @Nullable
    private final RType myReturnType;
    @Nullable
    private final PsiElement myPsiElement;

    DocumentationMemberSyntheticSymbol(final Project project,
                                       @Nullable final PsiElement element,
                                       @Nullable final String name,
                                       @Nullable final Icon explicitIcon,
                                       final Type type,
                                       @Nullable final Symbol parent,
                                       @Nullable final RType returnType) {
      super(project, name, explicitIcon, type, parent);
      myReturnType = returnType;
      myPsiElement = element;
    }

    public @NotNull RType getType(@NotNull final Context context) {
      // A null resolved type is reported as REmptyType.INSTANCE, so callers never receive null.
      return myReturnType != null ? myReturnType : REmptyType.INSTANCE;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      return myPsiElement;
    }

    @Override
    public @NotNull Collection<PsiElement> getAllDeclarations(@Nullable final PsiElement invocationPoint) {
      // The element is listed only while it is still valid; an absent or invalidated element
      // yields an empty list.
      return myPsiElement != null && myPsiElement.isValid() ?
             List.of(myPsiElement) :
             Collections.emptyList();
    }
  }
}
