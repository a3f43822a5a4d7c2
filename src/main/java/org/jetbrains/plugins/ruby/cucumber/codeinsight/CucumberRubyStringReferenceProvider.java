/*
 * Supplies references from Ruby string literals used in Cucumber step definitions and parameter
 * type declarations. The contributor registers one provider for every Ruby string literal. The
 * provider then checks the enclosing call. In the first argument it links a {name} placeholder to
 * its parameter type. In a name: value of a parameter type declaration it returns a self reference
 * so the declaration can be found and renamed.
 */
package org.jetbrains.plugins.ruby.cucumber.codeinsight;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.steps.reference.CucumberParameterTypeSelfReference;
import org.jetbrains.plugins.ruby.cucumber.CucumberRubyParameterTypeReference;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.RStringLiteralBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

final class CucumberRubyStringReferenceProvider extends PsiReferenceContributor {

  /**
   * A {...} placeholder of the literal text; each one found gives a reference.
   */
  private static final Pattern PARAMETER_TYPE_PATTERN = Pattern.compile("(\\{[^}]+})");
  /**
   * Hash key whose value names a parameter type in a declaration.
   */
  private static final String NAME_ASSOC_KEY = "name";

  @Override
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(RStringLiteralBase.class), new MyReferenceProvider());
  }

  private static final class MyReferenceProvider extends PsiReferenceProvider {

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // check that the enclosing call is a step definition or a parameter type declaration
      RPossibleCall parentCall = PsiTreeUtil.getParentOfType(element, RPossibleCall.class, false);
      if (CucumberUtil.isCucumberStepDefinition(parentCall) || CucumberUtil.isParameterTypeDeclaration(parentCall)){
        if (element.getParent() instanceof RListOfExpressions){
          //if first argument
          if (((RListOfExpressions)element.getParent()).getFirstElement() == element) {
            RCall stepCall = CucumberUtil.getStepCall(element);
            if (stepCall == null) {
              return PsiReference.EMPTY_ARRAY;
            }
            Matcher matcher = PARAMETER_TYPE_PATTERN.matcher(element.getText());
            List<PsiReference> result = new ArrayList<>();
            // A string with no {...} yields an empty array rather than null.
            while (matcher.find()) {
              int start = matcher.start(1);
              int end = matcher.end(1);
              CucumberRubyParameterTypeReference reference =
                new CucumberRubyParameterTypeReference(element, TextRange.create(start + 1, end - 1));
              result.add(reference);
            }

            return result.toArray(PsiReference.EMPTY_ARRAY);
          }
        } else if (element.getParent() instanceof RAssoc){
          RAssoc assoc = (RAssoc)element.getParent();
          // Only the value side of a name: pair counts; the key string and other pairs get no
          // reference.
          if (element == assoc.getValue() && StringUtil.equals(assoc.getKeyText(), NAME_ASSOC_KEY)){
            RCall call = PsiTreeUtil.getParentOfType(element, RCall.class);
            if (CucumberUtil.isParameterTypeDeclaration(call)){
              return new PsiReference[] {new CucumberParameterTypeSelfReference(element)};
            }
          }
        }
      }
      return PsiReference.EMPTY_ARRAY;
    }


  }
}
