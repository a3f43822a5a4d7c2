package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * `object = value`, and its self and multiple forms; a setter such as `obj.attr = v` is also a call.
 */
public interface RAssignmentExpression extends RPossibleCall, RExpression {
  RPsiElement getObject();

  @Nullable
  RPsiElement getValue();

  @Nullable
  IElementType getOperationType();

  @Nullable
  PsiElement getOperation();
}
