// Stand-in for the host platform's ASTFactory (lang): the base of a language's node factory, registered
// in plugin.xml (extension lang.ast.factory); the tree builder asks it first (see the tree ASTFactory).
package com.intellij.lang;

public class ASTFactory extends com.intellij.psi.impl.source.tree.ASTFactory {
}
