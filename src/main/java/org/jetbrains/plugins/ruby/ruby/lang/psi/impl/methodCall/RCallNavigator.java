package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public final class RCallNavigator {
  private RCallNavigator() {
  }

  /**
   * The call whose command the element is, as `foo` in `foo 1`.
   */
  @Nullable
  public static RCall getByCommand(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    return parent instanceof RCall call && PsiTreeUtil.getChildOfType(call, RPsiElement.class) == element ? call : null;
  }

  /**
   * The call the element is an argument of, as `1` in `foo 1, 2`.
   */
  @Nullable
  public static RCall getByRArgument(@Nullable PsiElement element) {
    PsiElement list = element == null ? null : element.getParent();
    return list instanceof RListOfExpressions && list.getParent() instanceof RCall call && call.getCallArguments() == list ? call : null;
  }
}
