/*
 * Ruby parser for ERB content that differs from the base parser only in the builder it creates. It
 * supplies an ERB-aware builder that uses this parser's language level.
 */
package org.jetbrains.plugins.ruby.erb.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilderImpl;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class ErbRubyParser extends RubyParser implements PsiParser {

  public ErbRubyParser(LanguageLevel languageLevel) {
    super(languageLevel);
  }

  @Override
  protected RBuilderImpl createBuilder(@NotNull PsiBuilder builder, @Nullable IElementType elementType) {
    // The elementType argument is ignored, and every builder gets the parser's own language level.
    return new ErbRubyBuilder(builder, myLanguageLevel);
  }

}
