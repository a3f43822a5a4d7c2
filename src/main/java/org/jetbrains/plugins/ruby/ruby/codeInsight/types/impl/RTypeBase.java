/*
 * Common abstract base for RType implementations, adding no members of its own.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl;

import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;

public abstract class RTypeBase implements RType {
}
