/*
 * A regexp literal PSI element that can host an injected language. Its delimiters are found by
 * matching token types against the regexp opening set and the regexp end token. Edits made inside
 * the injection are written back by reparsing the whole new text and swapping the node in the
 * tree.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.regexp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBase;

public class RRegexpLiteralImpl extends RStringLiteralBase implements RRegexpLiteral, PsiLanguageInjectionHost {
  public RRegexpLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // The new text must be the full literal, delimiters included, since it is parsed as an
    // expression in this element's context and replaces this node in its parent. The returned
    // element wraps the new node, so callers should drop the old reference.
    final ASTNode node = getNode();
    final ASTNode parent = node.getTreeParent();
    final RExpression expr = RubyElementFactoryCore.createExpressionFromText(
        this,
        text
    );
    final ASTNode newElement = expr.getNode();
    assert newElement != null;
    parent.replaceChild(
        node,
        newElement
    );

    return (RRegexpLiteralImpl) newElement.getPsi();
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    // A fresh escaper bound to this literal handles decoding and offset mapping for the injected
    // text.
    return new RegexpLiteralTextEscaper(this);
  }

  @Override
  protected boolean isBeginning(@Nullable IElementType elementType) {
    // Any token type in the regexp opening set counts as a beginning, so every supported opening
    // form is covered by this one check.
    return TokenBNF.tREGEXP_BEGINNINGS.contains(elementType);
  }

  @Override
  protected boolean isEnding(@Nullable IElementType elementType) {
    return RubyTokenTypes.tREGEXP_END == elementType;
  }
}
