// Stand-in for the host platform's Editor: an editor showing a document.
package com.intellij.openapi.editor;

public interface Editor {
}
