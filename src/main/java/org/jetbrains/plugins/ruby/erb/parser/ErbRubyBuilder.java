/*
 * Ruby parse builder for Ruby code in ERB templates. It wraps every parse error message in a
 * Ruby-specific bundle message. It also accepts ERB token types and outer element types as error
 * tokens, along with those the base builder accepts.
 */
package org.jetbrains.plugins.ruby.erb.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.erb.psi.IErbElementType;
import org.jetbrains.plugins.ruby.erb.psi.IErbOuterElementType;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilderImpl;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class ErbRubyBuilder extends RBuilderImpl {

  public ErbRubyBuilder(@NotNull PsiBuilder psiBuilder, LanguageLevel languageLevel) {
    super(psiBuilder, languageLevel);
  }

  @Override
  public void error(@NotNull @NlsContexts.ParsingError String error) {
    super.error(RBundle.message("parsing.error.ruby", error));
  }

  @Override
  public boolean isAcceptableErrorToken(IElementType tokenType) {
    return tokenType instanceof IErbElementType || tokenType instanceof IErbOuterElementType || super.isAcceptableErrorToken(tokenType);
  }

}
