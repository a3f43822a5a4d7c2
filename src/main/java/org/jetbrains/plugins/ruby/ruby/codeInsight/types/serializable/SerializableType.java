package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import org.jetbrains.annotations.NotNull;

/**
 * A type written down by name (from documentation or signatures), kept in stubs and resolved on demand.
 */
public interface SerializableType {
  @NotNull
  SerializableTypeKind getKind();

  String getPresentableName();
}
