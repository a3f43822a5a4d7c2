/*
 * Turns name-like PSI elements into qualified names and compares such names against a target.
 * getPsiPathRec flattens an element into an ordered list of segment elements by unwrapping names,
 * class objects, grouped expressions, references, symbols and plain strings. createFQN joins the
 * segment texts with "." or "::" and builds an FQN from the result. rename sends a new name to
 * whichever setName the element supports, and matchesFQN checks a textual reference against a
 * target path by string comparison alone.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RBaseStringImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;

public final class RNameUtilCore {

  private RNameUtilCore() {
  }

  @NotNull
  private static List<? extends PsiElement> getPsiPathRec(@Nullable final PsiElement element) {
    if (element == null) return Collections.emptyList();

    final PsiElement firstChild = element.getFirstChild();

    if (element instanceof RName) {
      // A method name whose first and last children differ contributes both as segments, in order;
      // any other name contributes only its first child.
      if (element.getParent() instanceof RMethod) {
        var result = getPsiPathRec(firstChild);
        final PsiElement lastChild = element.getLastChild();
        if (firstChild != lastChild) {
          result = ContainerUtil.concat(result, getPsiPathRec(lastChild));
        }
        return result;
      } else {
        return getPsiPathRec(firstChild);
      }
    } else if (element instanceof RClassObject) {
      return getPsiPathRec(((RClassObject) element).getExpression());
    } else if (element instanceof RGroupedExpression) {
      return getPsiPathRec(((RGroupedExpression) element).getExpression());
    } else if (element instanceof RReference) {
      final RReference ref = (RReference) element;
      // The receiver's segments come before the value's, so a nested reference flattens left to
      // right into one path.
      return ContainerUtil.concat(getPsiPathRec(ref.getReceiver()), getPsiPathRec(ref.getValue()));
    } else if (element instanceof RTopConstReference) {
      // The constant is kept whole; because its parent is an RTopConstReference, createFQN later
      // puts "::" in front of it.
      return Collections.singletonList(((RTopConstReference) element).getConstant());
    } else if (element instanceof RSymbol) {
      return getPsiPathRec(((RSymbol) element).getContent());
    } else if (element instanceof RStringLiteral && !((RStringLiteral) element).hasExpressionSubstitutions()) {
      return ((RStringLiteral) element).getPsiContent();
    } else {
      return Collections.singletonList(element);
    }
  }

  @NotNull
  public static FQN getPath(@Nullable final PsiElement element) {
    return createFQN(element, false);
  }

  @NotNull
  public static FQN createFQN(@Nullable final PsiElement element, final boolean isConstantLike) {
    final StringBuilder sb = new StringBuilder();

    for (PsiElement psiElement : getPsiPathRec(element)) {
      if (!sb.isEmpty()) sb.append(isDot(psiElement.getPrevSibling()) ? "." : "::");
      if (psiElement.getParent() instanceof RTopConstReference) {
        sb.append("::");
      }
      sb.append(psiElement.getText());
    }

    final String fullPath = sb.toString();
    // A null element yields no segments and so an empty path, and a lone "::" names nothing; both
    // map to FQN.INVALID.
    if (fullPath.isEmpty() || fullPath.equals("::")) return FQN.INVALID;

    if (isConstantLike) {
      // The whole path becomes one name with any leading "::" stripped, and the leading "::" is
      // passed on as a flag; "::A::B" becomes the single name "A::B" with the flag true.
      final List<String> names = Collections.singletonList(StringUtil.trimStart(fullPath, "::"));
      return FQN.Builder.create(names, fullPath.startsWith("::"));
    }

    return FQN.Builder.fromString(fullPath);
  }

  private static boolean isDot(final PsiElement prevElement) {
    // A null or non-leaf previous sibling counts as no dot, so a "::" separator is used.
    return prevElement instanceof LeafPsiElement
            && ((LeafPsiElement) prevElement).getElementType() == RubyTokenTypes.tDOT;
  }

  @Nullable
  public static PsiElement rename(final PsiElement element,
                                  @NotNull final String newName) throws IncorrectOperationException {
    // The string case is tested before the PsiNamedElement case, so a string element always goes
    // through its own setName. Element kinds with none of these setName methods return null.
    if (element instanceof RBaseStringImpl) {
      return ((RBaseStringImpl) element).setName(newName);
    } else if (element instanceof PsiNamedElement) {
      return ((PsiNamedElement) element).setName(newName);
    } else if (element instanceof RFName) {
      return ((RFName) element).setName(newName);
    } else {
      return null;
    }
  }

  public static boolean matchesFQN(String targetFQN, String myName, @Nullable RContainer location, String locationText) {
    // A leading "::" makes the reference absolute, so "::A::B" matches a target of "A::B" whatever
    // the location.
    if (locationText.startsWith("::")) return targetFQN.equals(locationText.substring(2));

    // A missing location or a file location adds no prefix.
    String myPath = location != null && !(location instanceof RFile) ? location.getFQNWithNesting().getFullPath() : "";
    // When the location's nested path starts with myName, the reference text is compared
    // unqualified; with myName "Foo" and path "Foo::Bar", locationText must equal the target as
    // is.
    if (myPath.startsWith(myName)) return targetFQN.equals(locationText);

    // Otherwise the location path qualifies the text: location "A" and text "B" must match target
    // "A::B".
    String fullPath = StringUtil.isEmpty(myPath) ? locationText : myPath + "::" + locationText;
    return targetFQN.equals(fullPath);
  }
}
