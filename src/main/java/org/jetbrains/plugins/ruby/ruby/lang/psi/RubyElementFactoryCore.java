/*
 * Builds PSI elements by parsing short Ruby snippets into a throwaway file in the context
 * element's project, then picking the wanted node out of it: the first statement, a method name,
 * or a leaf with given text.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;

/**
 * Makes PSI elements by parsing Ruby text in a file of its own.
 */
public final class RubyElementFactoryCore {
  private RubyElementFactoryCore() {
  }

  @NotNull
  private static RFile createFile(@NotNull PsiElement context, @NotNull String text) {
    // The cast relies on Ruby files being created as RFile.
    return (RFile)PsiFileFactory.getInstance(context.getProject()).createFileFromText("dummy.rb", RubyLanguage.INSTANCE, text);
  }

  /**
   * The first statement of the text.
   */
  @NotNull
  public static PsiElement createElementFromText(@NotNull PsiElement context, @NotNull String text) {
    // Text with no statement leaves the list empty, and get(0) then throws.
    return createFile(context, text).getStatements().get(0);
  }

  @NotNull
  public static RExpression createExpressionFromText(@NotNull PsiElement context, @NotNull String text) {
    return (RExpression)createElementFromText(context, text);
  }

  /**
   * `:name`.
   */
  @NotNull
  public static RSymbol createSymbol(@NotNull PsiElement context, @NotNull String name) {
    // The name is not quoted, so one that is no plain symbol parses as something else and the cast
    // fails.
    return (RSymbol)createElementFromText(context, ":" + name);
  }

  /**
   * The name of a method called `name`, or null when that is no method name.
   */
  @Nullable
  public static PsiElement createFNameFromText(@NotNull PsiElement context, @NotNull String name) {
    final RFName fName = PsiTreeUtil.findChildOfType(createFile(context, "def " + name + "\nend"), RFName.class);
    // Comparing texts gives null for a name the parser took only in part or not at all.
    return fName != null && name.equals(fName.getText()) ? fName : null;
  }

  @NotNull
  public static PsiElement createNewLine(@NotNull PsiElement context) {
    return findLeaf(createFile(context, "a\nb"), "\n");
  }

  @NotNull
  public static PsiElement createComma(@NotNull PsiElement context) {
    return findLeaf(createFile(context, "a, b"), ",");
  }

  @NotNull
  private static PsiElement findLeaf(@NotNull PsiElement root, @NotNull String text) {
    // PsiTreeUtil.firstChild descends to the first leaf and nextLeaf walks the leaves in text
    // order, so the first match in the text wins.
    for (PsiElement leaf = PsiTreeUtil.firstChild(root); leaf != null; leaf = PsiTreeUtil.nextLeaf(leaf)) {
      if (text.equals(leaf.getText())) return leaf;
    }
    throw new IllegalStateException("No '" + text + "' in the parsed text");
  }
}
