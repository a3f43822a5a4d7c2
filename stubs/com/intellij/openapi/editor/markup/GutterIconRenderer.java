// Stand-in for the host platform's GutterIconRenderer: draws an icon in the editor gutter.
package com.intellij.openapi.editor.markup;

public abstract class GutterIconRenderer {
  public enum Alignment {
    LEFT, RIGHT, CENTER
  }
}
