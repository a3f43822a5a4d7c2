/*
 * Recognises Ruby calls named ParameterType and turns their keyword-style arguments into a
 * RubyCucumberParameterTypeData holding a name and a regexp string. getCallData walks the call's
 * arguments, keeps only hash-association pairs, and reads the values keyed name and regexp through
 * getValue. isCompatible accepts every call, so a call missing either key still produces data,
 * with that field left null. The nested storage class wraps one data object and returns it
 * unchanged.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;

public class CucumberParameterTypeCallType extends RubyCallTypeBase<RubyCucumberParameterTypeData> {
  public static final String PARAMETER_TYPE = "ParameterType";
  private static final String NAME_PARAMETER = "name";
  private static final String REGEXP_PARAMETER = "regexp";

  public CucumberParameterTypeCallType() {
    super(PARAMETER_TYPE);
  }

  @Override
  public @NotNull RubyCucumberParameterTypeData getCallData(@NotNull RPossibleCall call) {
    String name = null;
    String regexp = null;
    // Later pairs overwrite earlier ones, so ParameterType(name: 'a', name: 'b') yields name b;
    // positional arguments are skipped entirely.
    for (RPsiElement element : call.getArguments()) {
      if (!(element instanceof RAssoc)) continue;
      RAssoc assoc = (RAssoc)element;
      String key = assoc.getKeyText();
      if (StringUtil.equals(key, NAME_PARAMETER)) {
        name = getValue(assoc);
      }

      if (StringUtil.equals(key, REGEXP_PARAMETER)) {
        regexp = getValue(assoc);
      }
    }

    return new RubyCucumberParameterTypeData(name, regexp);
  }

  @Override
  public boolean isPersistent() {
    return true;
  }

  @Override
  public boolean isCompatible(@NotNull RPossibleCall possibleCall) {
    return true;
  }

  /**
   * Only string-literal values give content; a pair such as name: some_var yields null, as does a
   * pair with no value.
   */
  @Nullable
  private static String getValue(@NotNull RAssoc assoc) {
    RPsiElement value = assoc.getValue();
    if (value != null && value instanceof RStringLiteral) {
      return ((RStringLiteral) value).getContent();
    }
    return null;
  }

  static final class CucumberParameterTypeStorage implements Storage<RubyCucumberParameterTypeData> {
    private final RubyCucumberParameterTypeData data;

    CucumberParameterTypeStorage(RubyCucumberParameterTypeData data) {
      this.data = data;
    }

    @Override
    public RubyCucumberParameterTypeData getData() {
      return data;
    }
  }
}
