package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers comparing two parameter lists by what calls they could both accept.
 */
public final class ArgumentInfoUtil {

  private ArgumentInfoUtil() {
  }

  /**
   * Checks whether some set of arguments could be accepted by both argument lists,
   * considering both simple (positional) and named arguments.
   */
  public static boolean areArgumentsCompatible(@NotNull final List<? extends ArgumentInfo> first,
                                               @NotNull final List<? extends ArgumentInfo> second) {
    return areSimpleArgumentsCompatible(first, second)
      &&
      areNamedArgumentsCompatible(first, second);
  }

  /**
   * Get the minimal number of simple arguments.
   * @param argumentInfos arguments
   * @return minimal number of simple arguments
   */
  public static int getMinNumberOfSimpleArguments(@NotNull final List<? extends ArgumentInfo> argumentInfos) {
    // Only SIMPLE entries count toward the minimum, since other positional kinds may be omitted.
    int result = 0;
    for (ArgumentInfo argumentInfo : argumentInfos) {
      if (argumentInfo.getType() == ArgumentInfo.Type.SIMPLE) {
        result++;
      }
    }
    return result;
  }

  /**
   * Get the maximal number of simple arguments.
   * @param argumentInfos arguments
   * @return maximal number of simple arguments or -1 if there is no limit
   */
  public static int getMaxNumberOfSimpleArguments(@NotNull final List<? extends ArgumentInfo> argumentInfos) {
    int result = 0;
    for (ArgumentInfo argumentInfo  : argumentInfos) {
      final ArgumentInfo.Type type = argumentInfo.getType();
      // Any positional kind raises the maximum by one, and an ARRAY (splat) makes it unbounded,
      // reported as -1.
      if (type.isPositional()) {
        result++;
      } else if (type == ArgumentInfo.Type.ARRAY) {
        result = -1;
        break;
      }
    }
    return result;
  }

  private static boolean areSimpleArgumentsCompatible(@NotNull final List<? extends ArgumentInfo> first,
                                                      @NotNull final List<? extends ArgumentInfo> second) {
    final int firstMaxArg = getMaxNumberOfSimpleArguments(first);
    final int secondMaxArg = getMaxNumberOfSimpleArguments(second);

    // With one side unbounded, the bounded side's maximum must reach the unbounded side's minimum.
    // For example, a maximum of 2 and a minimum of 3 cannot overlap.
    if (firstMaxArg == -1) {
      return secondMaxArg == -1 || secondMaxArg >= getMinNumberOfSimpleArguments(first);
    } else if (secondMaxArg == -1) {
      return firstMaxArg >= getMinNumberOfSimpleArguments(second);
    }

    // Both bounded: the ranges [min, max] must intersect. For example, [1,3] and [2,5] share 2..3,
    // but [1,1] and [2,4] do not.
    final int maxMinArg = Math.max(getMinNumberOfSimpleArguments(first),
                                   getMinNumberOfSimpleArguments(second));
    final int minMaxArg = Math.min(firstMaxArg,
                                   secondMaxArg);
    return maxMinArg <= minMaxArg;
  }

  private static boolean areNamedArgumentsCompatible(@NotNull final List<? extends ArgumentInfo> first,
                                                     @NotNull final List<? extends ArgumentInfo> second) {
    final List<String> firstMaxArg = getMaxNamedArguments(first);
    final List<String> secondMaxArg = getMaxNamedArguments(second);

    // A null list means a HASH (keyword splat) is present, so any named arguments are accepted.
    if (firstMaxArg == null || secondMaxArg == null) {
      // At least one of the methods accepts any named arguments.
      return true;
    }

    final List<String> firstMinArg = getMinNamedArguments(first);
    final List<String> secondMinArg = getMinNamedArguments(second);

    // Each method must allow every named argument the other one requires.
    return secondMaxArg.containsAll(firstMinArg) && firstMaxArg.containsAll(secondMinArg);
  }

  /**
   * Get the minimal set of required named arguments.
   * @param argumentInfos arguments
   * @return set of required named arguments
   */
  private static @NotNull List<String> getMinNamedArguments(@NotNull final List<? extends ArgumentInfo> argumentInfos) {
    final List<String> result = new ArrayList<>();
    for (ArgumentInfo argumentInfo : argumentInfos) {
      final ArgumentInfo.Type type = argumentInfo.getType();
      // Only KEYREQ entries are required, while optional keywords appear only in the maximal set.
      if (type == ArgumentInfo.Type.KEYREQ) {
        result.add(argumentInfo.getName());
      }
    }
    return result;
  }

  /**
   * Get the maximal set of allowed named arguments.
   * @param argumentInfos arguments
   * @return maximal set of allowed named arguments or null if there is no limit
   */
  private static @Nullable List<String> getMaxNamedArguments(@NotNull final List<? extends ArgumentInfo> argumentInfos) {
    List<String> result = new ArrayList<>();
    for (ArgumentInfo argumentInfo : argumentInfos) {
      final ArgumentInfo.Type type = argumentInfo.getType();
      // Hitting a HASH ends the scan with null, so any keywords listed after it are ignored.
      if (type.isKeyword()) {
        result.add(argumentInfo.getName());
      } else if (type == ArgumentInfo.Type.HASH) {
        result = null;
        break;
      }
    }
    return result;
  }
}
