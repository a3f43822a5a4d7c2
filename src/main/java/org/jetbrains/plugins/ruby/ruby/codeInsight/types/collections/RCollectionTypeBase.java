/*
 * Base for collection types that wrap another type and pass the singleton conversions through to
 * it. Conversion results come from the wrapped type, so they no longer carry this collection
 * wrapper. If the wrapped type does not support conversion, this type is kept as the non-singleton
 * form and no singleton form exists.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RSingletonInstanceConvertableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RDelegatedType;

public abstract class RCollectionTypeBase extends RDelegatedType implements RCollectionType, RSingletonInstanceConvertableType {

  public RCollectionTypeBase(@NotNull RType originalType) {
    super(originalType);
  }

  @Override
  public @NotNull RType convertToNotSingletonType() {
    // Falls back to this instance, because the method must return a non-null type.
    return myOriginalType instanceof RSingletonInstanceConvertableType
           ? ((RSingletonInstanceConvertableType)myOriginalType).convertToNotSingletonType()
           : this;
  }

  @Override
  public @Nullable RType convertToSingletonTypeIfPossible() {
    // Null here means no singleton form is available.
    return myOriginalType instanceof RSingletonInstanceConvertableType
           ? ((RSingletonInstanceConvertableType)myOriginalType).convertToSingletonTypeIfPossible()
           : null;
  }

  @Override
  public @NotNull RType getBaseType() {
    return myOriginalType;
  }
}
