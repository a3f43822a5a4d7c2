package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.variables;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;

/**
 * An operator used as a method name, as `+` in `def +(other)` or `:+`.
 */
public class ROperationImpl extends RPsiElementBaseImpl {
  public ROperationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    return getText();
  }
}
