/*
 * Extends parameter info with the source text of its default value. Only the presentable name
 * reads that text, and it appends the text after the plain form.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;

/**
 * A parameter together with the text of its default value.
 */
public class RArgumentInfoWithDefaultArgs extends ArgumentInfo {
  /**
   * Appended verbatim by getPresentableName and not used anywhere else in this class.
   */
  private final String myDefaultValueText;

  public RArgumentInfoWithDefaultArgs(@NotNull String name, @NotNull String defaultValueText, @NotNull Type type) {
    super(name, type);
    myDefaultValueText = defaultValueText;
  }

  /**
   * `a = 1`, `k: 1`.
   */
  @NotNull
  @Override
  public String getPresentableName() {
    // A NAMED parameter already renders as `k:`, so only a space is added: name k with text 1
    // gives `k: 1`. Every other kind gets ` = `: name a with text 1 gives `a = 1`.
    return getType() == Type.NAMED ? super.getPresentableName() + " " + myDefaultValueText
                                   : super.getPresentableName() + " = " + myDefaultValueText;
  }
}
