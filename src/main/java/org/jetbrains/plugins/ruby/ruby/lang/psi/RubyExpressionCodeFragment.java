package org.jetbrains.plugins.ruby.ruby.lang.psi;

/**
 * A Ruby expression typed outside a file (debugger, console); its context is the place it runs in.
 */
public interface RubyExpressionCodeFragment extends RFile {
}
