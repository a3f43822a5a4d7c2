// Stand-in for the host platform's ASTFactory: makes leaves and inner nodes, asking the language's
// registered factory (extension lang.ast.factory) first.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ASTFactory {
  public static final LanguageExtension<ASTFactory> LANGUAGE_FACTORY = new LanguageExtension<>("com.intellij.lang.ast.factory");

  @Nullable
  public CompositeElement createComposite(@NotNull IElementType type) {
    return null;
  }

  @Nullable
  public LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    return null;
  }

  @NotNull
  public static LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpaceImpl(text);
    if (type instanceof com.intellij.psi.tree.ILeafElementType leafType) return (LeafElement)leafType.createLeafNode(text);
    ASTFactory factory = LANGUAGE_FACTORY.forLanguage(type.getLanguage());
    LeafElement leaf = factory == null ? null : factory.createLeaf(type, text);
    if (leaf != null) return leaf;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
    if (definition != null && definition.getCommentTokens().contains(type)) return new PsiCommentImpl(type, text);
    return new LeafPsiElement(type, text);
  }

  @NotNull
  public static CompositeElement composite(@NotNull IElementType type) {
    // Only file types, the language's registered factory or a plain CompositeElement apply here.
    // The platform first lets an ICompositeElementType build its own node; this stub never asks
    // the type.
    if (type instanceof IFileElementType) return new FileElement(type);
    ASTFactory factory = LANGUAGE_FACTORY.forLanguage(type.getLanguage());
    CompositeElement composite = factory == null ? null : factory.createComposite(type);
    return composite != null ? composite : new CompositeElement(type);
  }
}
