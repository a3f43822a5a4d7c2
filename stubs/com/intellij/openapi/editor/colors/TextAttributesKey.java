// Stand-in for the host platform's TextAttributesKey: the name of a text style (only passed as null here).
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
  private TextAttributesKey() {
  }
}
