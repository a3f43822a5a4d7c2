package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A parameter of a method or block: its name and kind.
 */
public class ArgumentInfo {
  public enum Type {
    /** `a` */
    SIMPLE,
    /** `*rest` */
    ARRAY,
    /** a parameter without a name */
    CAPTURE,
    /** `a = 1` */
    PREDEFINED,
    /** `k: 1` */
    NAMED,
    /** `k:` */
    KEYREQ,
    /** `&blk` */
    BLOCK,
    /** a block the method always calls */
    BLOCK_REQUIRED,
    /** `**opts` */
    HASH;

    /** Whether the parameter has a default value. */
    public boolean isOptional() {
      return this == PREDEFINED || this == NAMED;
    }

    public boolean isBlock() {
      return this == BLOCK || this == BLOCK_REQUIRED;
    }

    public boolean isKeyword() {
      return this == NAMED || this == KEYREQ;
    }

    /** A keyword parameter or `**rest`. */
    public boolean isKeywordOrRest() {
      return isKeyword() || this == HASH;
    }

    /** Whether one positional argument of a call may go to the parameter. */
    public boolean isPositional() {
      return this == SIMPLE || this == PREDEFINED;
    }

    /** Whether a call must give an argument for the parameter. */
    public boolean isRequired() {
      return this == SIMPLE || this == KEYREQ;
    }
  }

  private final String myName;
  private final Type myType;

  public ArgumentInfo(@NotNull String name, @NotNull Type type) {
    myName = name;
    myType = type;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  /**
   * The parameter as written: `a`, `*rest`, `**opts`, `&blk`, `k:`.
   */
  @NotNull
  public String getPresentableName() {
    return switch (myType) {
      case ARRAY -> "*" + myName;
      case HASH -> "**" + myName;
      case BLOCK, BLOCK_REQUIRED -> "&" + myName;
      case NAMED, KEYREQ -> myName + ":";
      default -> myName;
    };
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ArgumentInfo info && myType == info.myType && myName.equals(info.myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myType);
  }
}
