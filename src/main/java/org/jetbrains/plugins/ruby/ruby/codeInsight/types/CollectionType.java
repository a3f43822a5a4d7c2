/*
 * Generic view of a collection type: its base, element, index and each types.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import java.util.List;

public interface CollectionType<T> {
  T getBaseType();

  List<T> getElementTypes();

  T getIndexType();

  T getEachType();
}
