/*
 * Base for Ruby string literals, treating every child between the beginning tokens and the first
 * end token as a content piece. getContent joins the raw text of the pieces. getContentValue
 * decodes the range they span through the literal text escaper. Interpolations are found as
 * children of the expression-substitution element type. The class implements the injection-host
 * interface but reports itself as not a valid host. updateText strips the delimiters from new text
 * and hands the rest to the element manipulator.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RExpressionSubstitution;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiElementWithReferences;

public class RStringLiteralBase extends RubyPsiElementWithReferences implements RStringLiteral, RExpression, PsiLanguageInjectionHost {
    public RStringLiteralBase(ASTNode node) {
        super(node);
    }

    @Override
    public String getContent() {
        // Escape sequences are kept as written, and a literal with no pieces gives an empty
        // string.
        final StringBuilder contents = new StringBuilder();
        final List<PsiElement> list = getPsiContent();

        for (PsiElement element : list) {
            contents.append(element.getText());
        }

        return contents.toString();
    }

    @Override
    public @NotNull String getContentValue() {
        final List<PsiElement> list = getPsiContent();
        // Returns early so the escaper is never asked to decode an empty literal.
        if (list.isEmpty()) return "";
        final PsiElement firstPsi = list.get(0);
        final PsiElement lastPsi = list.get(list.size() - 1);
        // Offsets are relative to the literal. For example, a one-character beginning followed by
        // two content characters gives the range (1, 3).
        final TextRange contentRangeInLiteral = TextRange.create(
          firstPsi.getStartOffsetInParent(),
          lastPsi.getStartOffsetInParent() + lastPsi.getTextLength()
        );
        final StringBuilder result = new StringBuilder();
        // The decoder appends into result, and its boolean return value is not checked.
        createLiteralTextEscaper().decode(contentRangeInLiteral, result);
        return result.toString();
    }

    @Override
    public boolean hasExpressionSubstitutions() {
        return !getExpressionSubstitutions().isEmpty();
    }

    public List<RExpressionSubstitution> getExpressionSubstitutions() {
        final List<PsiElement> list = RubyPsiUtilCore.getChildrenByFilter(this, RubyElementTypes.EXPR_SUBTITUTION);
        final LinkedList<RExpressionSubstitution> exprList = new LinkedList<>();
        for (PsiElement e : list) {
            // Relies on every child of the substitution type being an RExpressionSubstitution; any
            // other child would fail the cast.
            exprList.add((RExpressionSubstitution) e);
        }
        return exprList;
    }

    @Override
    public List<PsiElement> getPsiContent() {
        final ArrayList<PsiElement> result = new ArrayList<>();
        // Beginning tokens are skipped wherever they occur. Everything after the first end token
        // is dropped, and with no end token every remaining child counts as content.
        for (ASTNode node : getNode().getChildren(null)) {
            final IElementType type = node.getElementType();
            if (!isBeginning(type)) {
                if (isEnding(type)) {
                    break;
                } else {
                    result.add(node.getPsi());
                }
            }
        }
        return result;
    }

    protected boolean isBeginning(@Nullable IElementType type) {
        return TokenBNF.tSTRINGS_BEGINNINGS.contains(type);
    }

    protected boolean isEnding(@Nullable IElementType type) {
        return RubyTokenTypes.tSTRING_END == type;
    }

    @Nullable
    public PsiElement getStringBeginning() {
        final PsiElement firstChild = getFirstChild();
        // Non-null only when the very first child is a beginning token.
        return firstChild != null && isBeginning(firstChild.getNode().getElementType())
               ? firstChild
               : null;
    }

    @Nullable
    public PsiElement getStringEnding() {
        final PsiElement closingElement = getLastChild();
        // Non-null only when the very last child is an end token.
        return closingElement != null && isEnding(closingElement.getNode().getElementType())
               ? closingElement
               : null;
    }

    @Override
    public boolean isValidHost() {
        return false;
    }

    @Override
    public PsiLanguageInjectionHost updateText(@NotNull String text) {
        // A missing delimiter counts as an empty string, so nothing is trimmed on that side.
        final String left = ObjectUtils.coalesce(ObjectUtils.doIfNotNull(getStringBeginning(), PsiElement::getText), "");
        final String right = ObjectUtils.coalesce(ObjectUtils.doIfNotNull(getStringEnding(), PsiElement::getText), "");
        // The end is trimmed before the start. With beginning and ending both a double quote, the
        // text "abc" in quotes becomes abc. Text without those delimiters is passed on unchanged.
        return ElementManipulators.handleContentChange(this, StringUtil.trimStart(StringUtil.trimEnd(text, right), left));
    }

    @Override
    public char @NotNull [] getCharsThatMustBeEscaped() {
        // Only the backslash here. RBaseStringImpl overrides this to add its delimiter characters.
        return new char[] { '\\' };
    }

    @Override
    public @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
        // A new escaper is built on each call and bound to this literal.
        return new RStringLiteralBaseEscaper(this);
    }

    @Override
    public boolean supportsInterpolation() {
        return false;
    }
}
