/*
 * A subtype of RType that adds no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

public interface RDuckType extends RType {
}
