package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyVisibilityCallType;

/**
 * A method definition, possibly written as the argument of a visibility call: `private def foo ... end`.
 */
public final class RMethodWithPossibleInlineVisibilityModifier {
  private final RCall myVisibilityCall;

  private RMethodWithPossibleInlineVisibilityModifier(@Nullable RCall visibilityCall) {
    myVisibilityCall = visibilityCall;
  }

  /**
   * For a method or for a visibility call whose first argument is a method; null for anything else.
   */
  @Nullable
  public static RMethodWithPossibleInlineVisibilityModifier from(@Nullable PsiElement element) {
    if (element instanceof RMethod method) {
      final RCall call = RCallNavigator.getByRArgument(method);
      return new RMethodWithPossibleInlineVisibilityModifier(isVisibilityCall(call) ? call : null);
    }
    if (element instanceof RCall call && isVisibilityCall(call) &&
        ContainerUtil.getFirstItem(call.getArguments()) instanceof RMethod) {
      return new RMethodWithPossibleInlineVisibilityModifier(call);
    }
    return null;
  }

  private static boolean isVisibilityCall(@Nullable RCall call) {
    return call != null && call.getCallType() instanceof RubyVisibilityCallType;
  }

  /**
   * The `private` call around the method, or null.
   */
  @Nullable
  public PsiElement getVisibilityCall() {
    return myVisibilityCall;
  }
}
