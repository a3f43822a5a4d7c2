/*
 * A type made of several alternative types, listed in getTypes.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface RUnionType extends RType {
  @NotNull
  List<RType> getTypes();
}
