// Stand-in for the host platform's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new IElementType[0]);
  public static final TokenSet WHITE_SPACE = new TokenSet(new IElementType[]{TokenType.WHITE_SPACE});

  private final IElementType[] myTypes;
  private final BitSet myBits = new BitSet();

  private TokenSet(IElementType @NotNull [] types) {
    Set<IElementType> set = new LinkedHashSet<>();
    for (IElementType type : types) {
      if (type != null && set.add(type)) myBits.set(type.getIndex());
    }
    myTypes = set.toArray(new IElementType[0]);
  }

  @NotNull
  public static TokenSet create(IElementType @NotNull ... types) {
    return new TokenSet(types);
  }

  @NotNull
  public static TokenSet orSet(TokenSet @NotNull ... sets) {
    return new TokenSet(Arrays.stream(sets).flatMap(s -> Arrays.stream(s.myTypes)).toArray(IElementType[]::new));
  }

  @NotNull
  public static TokenSet andSet(@NotNull TokenSet a, @NotNull TokenSet b) {
    return new TokenSet(Arrays.stream(a.myTypes).filter(b::contains).toArray(IElementType[]::new));
  }

  @NotNull
  public static TokenSet andNot(@NotNull TokenSet a, @NotNull TokenSet b) {
    return new TokenSet(Arrays.stream(a.myTypes).filter(t -> !b.contains(t)).toArray(IElementType[]::new));
  }

  public boolean contains(@Nullable IElementType type) {
    return type != null && myBits.get(type.getIndex());
  }

  public IElementType @NotNull [] getTypes() {
    return myTypes.clone();
  }

  @Override
  public String toString() {
    return Arrays.toString(myTypes);
  }
}
