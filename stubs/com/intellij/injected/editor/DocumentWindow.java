// Stand-in for the host platform's DocumentWindow: the document of a language injected into a host file.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Document;

public interface DocumentWindow extends Document {
}
