/*
 * An RType made of a list of types, with names that can be parenthesized on request; either name
 * may be null.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface RIntersectionType extends RType {
  @NotNull
  List<RType> getTypes();

  @Nullable
  String getName(boolean parenthesizeIfNecessary);

  @Nullable
  String getPresentableName(boolean parenthesizeIfNecessary);
}
