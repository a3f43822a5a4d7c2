/*
 * A collection type: the collection's own base type plus the types of its elements.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;

import java.util.List;

public interface RCollectionType extends RType {
  @NotNull
  RType getBaseType();

  @NotNull
  List<RType> getElementTypes();
}
