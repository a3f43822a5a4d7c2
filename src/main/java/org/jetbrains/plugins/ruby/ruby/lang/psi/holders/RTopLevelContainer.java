package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The Ruby code of a template as one container.
 */
public interface RTopLevelContainer extends RContainer {
  @Nullable
  RPsiElement getNameElement();
}
