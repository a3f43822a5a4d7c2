package org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.basicTypes.stringLiterals;

import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RBaseString;

/**
 * `?a`.
 */
public interface ROneCharacterString extends RBaseString {
}
