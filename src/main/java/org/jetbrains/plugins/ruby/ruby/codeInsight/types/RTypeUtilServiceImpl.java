/*
 * Decides whether a call's literal arguments fit the YARD parameter types of an overload. getState
 * walks the mapping from parameters to argument indexes, gets the class names each documented type
 * accepts through collectNames, and compares them with the class getLiteralClass reads from each
 * argument. A mismatch returns NO at once, an argument with no known class lowers YES to UNSURE,
 * and parameters without a usable documented type are skipped.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.ArgMapping;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.YARDMethodData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.FullyQualifiedType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.HashType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.QualifiedType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.UnionType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RFloatConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RIntegerConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArray;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RPseudoConstant;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares the literal arguments of a call with the types YARD documents for the parameters they fill. Only
 * literals have a known class here; other arguments leave the answer open.
 */
public final class RTypeUtilServiceImpl implements RTypeUtilService {
  /**
   * A documented type that names either root class accepts anything, so a parameter documented
   * with one of them is not checked.
   */
  private static final Set<String> ANY = Set.of("Object", "BasicObject");

  @Override
  public @NotNull ThreeState getState(@NotNull Project project, @NotNull YARDMethodData yardMethodData, @NotNull List<? extends RPsiElement> arguments,
                                      @NotNull Map<ArgumentInfo, ? extends ArgMapping.MappingRange> mapping) {
    // Starts at YES, so a mapping with no checkable parameters, including an empty one, counts as
    // a match.
    ThreeState result = ThreeState.YES;
    for (Map.Entry<ArgumentInfo, ? extends ArgMapping.MappingRange> entry : mapping.entrySet()) {
      final SerializableType declared = yardMethodData.getParameterType(entry.getKey().getName());
      // Only SIMPLE and PREDEFINED parameters are checked; parameters of any other kind are
      // skipped, as are those with no documented type.
      if (declared == null || entry.getKey().getType() != ArgumentInfo.Type.SIMPLE && entry.getKey().getType() != ArgumentInfo.Type.PREDEFINED) {
        continue;
      }
      final Set<String> accepted = new HashSet<>();
      // Skips the parameter when part of its type cannot be checked by name or when it accepts a
      // root class; a fresh set for each parameter keeps names from leaking between parameters.
      if (!collectNames(declared, accepted) || accepted.stream().anyMatch(ANY::contains)) continue;
      // Each argument index the range yields is checked against the same accepted names.
      for (int index : entry.getValue()) {
        // An index past the end of the argument list is treated as an unknown argument rather than
        // causing an exception.
        final String actual = index < arguments.size() ? getLiteralClass(arguments.get(index)) : null;
        // An unknown argument only lowers the result to UNSURE, and a later mismatch can still
        // make it NO; for arguments (1, x) against Integer and String, 1 matches but x has no
        // literal class, so the result is UNSURE.
        if (actual == null) result = ThreeState.UNSURE;
        else if (!accepted.contains(actual) && !(accepted.contains("Boolean") && (actual.equals("TrueClass") || actual.equals("FalseClass"))) &&
                 !(accepted.contains("Numeric") && (actual.equals("Integer") || actual.equals("Float")))) {
          // A literal class that is neither accepted by name nor covered by Boolean (true or
          // false) or Numeric (Integer or Float) decides NO at once, e.g. a string literal for a
          // parameter documented as Integer.
          return ThreeState.NO;
        }
      }
    }
    return result;
  }

  /**
   * The class names a documented type accepts; false when it has a part that cannot be checked by name.
   */
  private static boolean collectNames(@NotNull SerializableType type, @NotNull Set<String> names) {
    switch (type.getKind()) {
      // A leading :: is stripped so that ::String and String count as the same name.
      case QUALIFIED -> names.add(trimColons(((QualifiedType)type).getType()));
      case FULLY_QUALIFIED -> names.add(trimColons(((FullyQualifiedType)type).getType()));
      case COLLECTION -> {
        // A collection type is checked by its base type only, so its element types are never
        // compared.
        return collectNames(((org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.CollectionType)type).getBaseType(), names);
      }
      case HASH -> {
        // A hash type is checked only through the type getHashType returns.
        return collectNames(((HashType)type).getHashType(), names);
      }
      case UNION -> {
        // A union accepts the names of all its members, but the whole union fails if any one
        // member cannot be checked.
        for (SerializableType member : ((UnionType)type).getTypes()) {
          if (!collectNames(member, names)) return false;
        }
      }
      default -> {
        // Any other kind cannot be compared by name, so getState skips the parameter.
        return false;
      }
    }
    return true;
  }

  private static @NotNull String trimColons(@NotNull String name) {
    return name.startsWith("::") ? name.substring(2) : name;
  }

  private static @Nullable String getLiteralClass(@NotNull RPsiElement argument) {
    if (argument instanceof RIntegerConstant) return "Integer";
    if (argument instanceof RFloatConstant) return "Float";
    if (argument instanceof RStringLiteral) return "String";
    if (argument instanceof RSymbol) return "Symbol";
    if (argument instanceof RArray) return "Array";
    if (argument instanceof RAssocList) return "Hash";
    if (argument instanceof RPseudoConstant) {
      // nil, true and false map to their own classes; any other pseudo-constant text gives null.
      return switch (argument.getText()) {
        case "nil" -> "NilClass";
        case "true" -> "TrueClass";
        case "false" -> "FalseClass";
        default -> null;
      };
    }
    // Any other expression, such as a variable or a call, has no known class here and makes the
    // result UNSURE.
    return null;
  }
}
