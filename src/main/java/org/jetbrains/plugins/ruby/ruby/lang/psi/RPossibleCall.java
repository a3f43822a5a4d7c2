package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;

import java.util.List;

/**
 * An element that may be a method call: `foo`, `foo a`, `a.foo = 1`, `yield x`.
 */
public interface RPossibleCall extends RPsiElement {
  @NotNull
  RubyCallType<?> getCallType();

  @Nullable
  PsiElement getPsiCommand();

  @Nullable
  String getCommand();

  @Nullable
  RPsiElement getReceiver();

  boolean isCall();

  @NotNull
  List<RPsiElement> getArguments();

  /**
   * The data of this call when its call type is the own one (no argument) or one of `callTypes`, else null.
   */
  @SuppressWarnings("unchecked")
  default <D> D getData(RubyCallType<D>... callTypes) {
    RubyCallType<?> callType = callTypes.length == 0 ? getCallType() : null;
    return RubyCallTypeBase.Data.createData(getCallType(), this).getData((RubyCallType<D>)callType, callTypes);
  }
}
