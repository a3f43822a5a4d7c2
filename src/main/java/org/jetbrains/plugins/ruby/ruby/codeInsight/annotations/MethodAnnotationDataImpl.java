/*
 * Keeps a method's return type, Rails deprecation flag and YARD data in final fields, as built by
 * AnnotationsHelperCore.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;

public class MethodAnnotationDataImpl implements MethodAnnotationData {
  private final SerializableType myReturnType;
  private final boolean myRailsDeprecated;
  private final YARDMethodData myYARDMethodData;

  /**
   * A null return type means none is known: {@link SerializableTypeUtil#EMPTY}.
   */
  public MethodAnnotationDataImpl(@Nullable SerializableType returnType, boolean railsDeprecated, @Nullable YARDMethodData yardMethodData) {
    // Replacing null here lets getReturnType honour its @NotNull contract.
    myReturnType = returnType != null ? returnType : SerializableTypeUtil.EMPTY;
    myRailsDeprecated = railsDeprecated;
    // createFromPsi passes null when the method has no YARD tags.
    myYARDMethodData = yardMethodData;
  }

  @Override
  public @NotNull SerializableType getReturnType() {
    return myReturnType;
  }

  @Override
  public boolean getRailsDeprecationValue() {
    return myRailsDeprecated;
  }

  @Override
  public @Nullable YARDMethodData getYARDMethodData() {
    return myYARDMethodData;
  }
}
