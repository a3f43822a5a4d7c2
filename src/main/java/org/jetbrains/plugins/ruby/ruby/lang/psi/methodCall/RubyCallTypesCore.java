package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator;

import java.util.List;
import java.util.Set;

/**
 * The call types of the core language, and what the arguments of such calls declare.
 */
public final class RubyCallTypesCore implements RubyCallTypeProvider {
  private static final Set<String> ATTR_COMMANDS = Set.of("attr_reader", "attr_writer", "attr_accessor", "attr");

  @Override
  public void registerCallTypes(@NotNull RubyCallTypeRegistry registry) {
    for (RubyCallType<?> callType : RubyIncludeExtendCallTypes.ALL) registry.registerCallType(callType);
    registry.registerCallType(new RubySendCallType());
    for (Visibility visibility : List.of(Visibility.PUBLIC, Visibility.PRIVATE, Visibility.PROTECTED)) {
      registry.registerCallType(new RubyVisibilityCallType(visibility.name().toLowerCase(), visibility));
    }
  }

  /**
   * The attribute a symbol or string argument of `attr_reader` and its kin declares, else null.
   */
  @Nullable
  public static String getDefinedAttributeName(@Nullable PsiElement element) {
    if (!(element instanceof RSymbol || element instanceof RStringLiteral)) return null;
    RCall call = RCallNavigator.getByRArgument(element);
    return call != null && ATTR_COMMANDS.contains(call.getCommand()) ? RubyPsiUtilCore.getElementText(element) : null;
  }

  /**
   * Whether the element is the first argument of a call that makes a class or module, which names it.
   */
  public static boolean isClassName(@Nullable PsiElement element) {
    RCall call = element == null ? null : RCallNavigator.getByRArgument(element);
    return call != null && call.getCallType() instanceof ClassModuleCallType && call.getCallArguments().getFirstElement() == element;
  }
}
