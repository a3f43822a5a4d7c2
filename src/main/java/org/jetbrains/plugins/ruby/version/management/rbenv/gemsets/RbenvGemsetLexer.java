/*
 * Adapts the generated flex scanner to the platform Lexer interface. Text arrives later through
 * reset.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lexer.FlexAdapter;

public class RbenvGemsetLexer extends FlexAdapter {
    public RbenvGemsetLexer() {
        super(new _RbenvGemsetLexer(null));
    }
}
