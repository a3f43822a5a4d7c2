package org.jetbrains.plugins.ruby.ruby.lang.psi;

/**
 * An element shown in the structure of its container: a class, module, method, constant, field...
 */
public interface RPsiStructureElement extends RPsiElement {
}
