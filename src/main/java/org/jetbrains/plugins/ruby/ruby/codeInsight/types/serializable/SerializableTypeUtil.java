/*
 * Builds, checks and stores the serializable Ruby type trees kept in stubs. The factory methods
 * collapse degenerate shapes: they drop the EMPTY sentinel and return the bare base type when no
 * element, key or value type remains. serialize writes each node as its kind order followed by a
 * kind-specific payload, recursing into child types. deserialize reads the same layout back in the
 * same order, so the two switches must change together. Common fully qualified names are read back
 * as the shared constants, which keeps identity checks against EMPTY working after a round trip.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import com.intellij.openapi.util.io.DataInputOutputUtilRt;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.RSignature;

public final class SerializableTypeUtil {
  /**
   * EMPTY is the "no type" sentinel; every check in this class compares it by identity, so only
   * this instance counts as empty.
   */
  public static final SerializableType EMPTY = new FullyQualifiedType("");
  public static final SerializableType TRUE = new FullyQualifiedType("TrueClass");
  public static final SerializableType FALSE = new FullyQualifiedType("FalseClass");
  /**
   * Built with the UnionType constructor rather than createUnionType, so it stays a two-member
   * union of TRUE and FALSE.
   */
  public static final SerializableType BOOLEAN = new UnionType(Arrays.asList(TRUE, FALSE));
  public static final SerializableType NIL = new FullyQualifiedType("NilClass");
  public static final SerializableType STRING = new FullyQualifiedType("String");

  private SerializableTypeUtil() {
  }

  /**
   * Eg, Array<Int>
   */
  public static @NotNull SerializableType createGenericType(@NotNull SerializableType mainType,
                                                            @NotNull SerializableType elementType) {
    // Passing EMPTY yields an empty element list, so, for example, Array with an EMPTY element
    // comes back as plain Array through createCollectionType.
    return createGenericType(mainType, elementType != EMPTY ? Collections.singletonList(elementType) : Collections.emptyList());
  }

  /**
   * Eg, Array<Int, String>
   */
  public static @NotNull SerializableType createGenericType(@NotNull SerializableType mainType,
                                                            @NotNull List<SerializableType> elementTypes) {
    String presentableName = mainType.getPresentableName();
    // Class and Module take their element types as one union rather than a collection: Class with
    // [A, B] becomes ClassType(A | B), and with no elements ClassType(EMPTY).
    if (presentableName.equals("Class")) {
      return new ClassType(createUnionType(elementTypes));
    }
    if (presentableName.equals("Module")) {
      return new ModuleType(createUnionType(elementTypes));
    }
    return createCollectionType(mainType, elementTypes);
  }

  public static @NotNull SerializableType createCollectionType(@NotNull SerializableType collectionType,
                                                               @NotNull SerializableType elementType) {
    return elementType == EMPTY ? collectionType : new CollectionType(collectionType, Collections.singletonList(elementType));
  }

  public static @NotNull SerializableType createCollectionType(@NotNull SerializableType collectionType,
                                                               @NotNull List<SerializableType> elementTypes) {
    // An empty list returns the base itself, so Array with [] stays Array, while Array with
    // [Integer] is wrapped in a CollectionType.
    if (elementTypes.isEmpty()) {
      return collectionType;
    }
    return new CollectionType(collectionType, elementTypes);
  }

  public static boolean isEmpty(@Nullable SerializableType serializableType) {
    // Identity check: only the shared EMPTY instance counts, not an equal-looking type created
    // separately.
    return serializableType == null || serializableType == EMPTY;
  }

  public static @NotNull SerializableType deserialize(@NotNull StubInputStream stubInputStream) throws IOException {
    // The leading varint is the kind order written by serialize; everything read afterwards
    // depends on that kind.
    SerializableTypeKind serializableTypeKind = SerializableTypeKind.valueOf(stubInputStream.readVarInt());
    return switch (serializableTypeKind) {
      case FULLY_QUALIFIED -> {
        String type = Objects.requireNonNull(stubInputStream.readNameString());
        // Known names map back to the shared constants, so isEmpty and the EMPTY filter in
        // createUnionType still hold after a round trip; any other name gets a fresh instance.
        yield switch (type) {
          case "" -> EMPTY;
          case "TrueClass" -> TRUE;
          case "FalseClass" -> FALSE;
          case "NilClass" -> NIL;
          case "String" -> STRING;
          default -> createFullyQualifiedType(type);
        };
      }
      // Qualified names are never mapped to constants, which is why isProbableNil checks a
      // QualifiedType by its string.
      case QUALIFIED -> createQualifiedType(Objects.requireNonNull(stubInputStream.readNameString()));

      case UNION -> {
        int size = stubInputStream.readVarInt();
        List<SerializableType> types = new ArrayList<>();
        for (int i = 0; i < size; i++) {
          types.add(deserialize(stubInputStream));
        }
        // Goes through createUnionType, so members read as EMPTY are dropped and a one-member
        // union collapses to that member.
        yield createUnionType(types);
      }

      case COLLECTION -> {
        SerializableType collectionType = deserialize(stubInputStream);

        int size = stubInputStream.readVarInt();
        List<SerializableType> elementTypes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
          elementTypes.add(deserialize(stubInputStream));
        }
        // Built directly, so the element list is kept as read, even when empty, instead of
        // collapsing to the base type as createCollectionType would.
        yield new CollectionType(collectionType, elementTypes);
      }

      case HASH -> {
        SerializableType hashType = deserialize(stubInputStream);
        SerializableType keyType = deserialize(stubInputStream);
        SerializableType valueType = deserialize(stubInputStream);
        // createHashType returns the bare hash type when both key and value read back as EMPTY.
        yield createHashType(hashType, keyType, valueType);
      }

      case PROC -> {
        SerializableType selfType = deserialize(stubInputStream);
        RSignature signature = deserializeSignature(stubInputStream);
        yield createProcType(selfType, signature);
      }

      case MODULE_OR_CLASS -> new ModuleOrClassType(deserialize(stubInputStream));

      case MODULE -> new ModuleType(deserialize(stubInputStream));

      case CLASS -> new ClassType(deserialize(stubInputStream));
    };
  }

  public static void serialize(@NotNull StubOutputStream stream, @NotNull SerializableType type) throws IOException {
    // Layout per node: the kind order varint, then the payload. A hash type, for example, writes
    // HASH, then its base, key and value types recursively in that order, matching deserialize.
    stream.writeVarInt(type.getKind().getOrder());
    switch (type.getKind()) {
      case FULLY_QUALIFIED -> stream.writeName(((FullyQualifiedType)type).getType());
      case QUALIFIED -> stream.writeName(((QualifiedType)type).getType());
      case UNION -> {
        UnionType unionType = (UnionType)type;

        // The member count precedes the members so deserialize knows how many to read.
        stream.writeVarInt(unionType.getTypes().size());
        for (SerializableType serializableType : unionType.getTypes()) {
          serialize(stream, serializableType);
        }
      }
      case COLLECTION -> {
        CollectionType collectionType = (CollectionType)type;
        serialize(stream, collectionType.getBaseType());

        List<SerializableType> elementTypes = collectionType.getElementTypes();
        stream.writeVarInt(elementTypes.size());
        for (SerializableType elementType : elementTypes) {
          serialize(stream, elementType);
        }
      }
      case HASH -> {
        HashType hashType = (HashType)type;
        serialize(stream, hashType.getHashType());
        serialize(stream, hashType.getKeyType());
        serialize(stream, hashType.getValueType());
      }
      case PROC -> {
        ProcType procType = (ProcType)type;
        serialize(stream, procType.getSelfType());
        serializeSignature(stream, procType.getSignature());
      }
      case MODULE_OR_CLASS -> {
        ModuleOrClassType moduleOrClassType = (ModuleOrClassType)type;
        serialize(stream, moduleOrClassType.getOriginalType());
      }
      case MODULE -> {
        ModuleType moduleType = (ModuleType)type;
        serialize(stream, moduleType.getOriginalType());
      }
      case CLASS -> {
        ClassType classType = (ClassType)type;
        serialize(stream, classType.getOriginalType());
      }
      default -> throw new IllegalArgumentException("Don't know how to serialize " + type.getKind());
    }
  }

  public static void serializeSignature(@NotNull StubOutputStream dataStream, @NotNull RSignature signature) throws IOException {
    // Parameters come first, each as name then type, then the return type; deserializeSignature
    // reads them in the same order.
    DataInputOutputUtilRt.writeSeq(dataStream, signature.getParameterTypes(), (argument) -> serializeTypedArgument(dataStream, argument));
    serialize(dataStream, signature.getReturnType());
  }

  public static @NotNull RSignature deserializeSignature(@NotNull StubInputStream dataStream) throws IOException {
    List<RSignature.TypedArgument> params = DataInputOutputUtilRt.readSeq(dataStream, () -> deserializeTypedArgument(dataStream));
    SerializableType returnType = deserialize(dataStream);

    return new RSignature(params, returnType);
  }

  public static void serializeTypedArgument(@NotNull StubOutputStream dataStream, @NotNull RSignature.TypedArgument argument)
    throws IOException {
    // Name before type, matching deserializeTypedArgument.
    dataStream.writeName(argument.name);
    serialize(dataStream, argument.type);
  }

  /**
   * Recurses through unions at any depth, so String | (Integer | NilClass) is true. Any type that
   * is not a UnionType, QualifiedType or FullyQualifiedType yields false, even if it contains
   * NilClass.
   */
  public static boolean isProbableNil(@NotNull SerializableType type) {
    if (type instanceof UnionType unionType) {
      return ContainerUtil.exists(unionType.getTypes(), SerializableTypeUtil::isProbableNil);
    }
    else if (type instanceof QualifiedType qType) {
      return qType.getType().equals("NilClass");
    }
    else if (type instanceof FullyQualifiedType fqType) {
      return fqType.getType().equals("NilClass");
    }
    return false;
  }

  public static @NotNull RSignature.TypedArgument deserializeTypedArgument(@NotNull StubInputStream dataStream) throws IOException {
    return new RSignature.TypedArgument(Objects.requireNonNull(dataStream.readNameString()), deserialize(dataStream));
  }

  public static @NotNull SerializableType createFullyQualifiedType(@NotNull String fqn) {
    return new FullyQualifiedType(fqn);
  }

  /**
   * @param qualifiedName type may contain some prefix, eg `::`
   */
  public static @NotNull SerializableType createQualifiedType(@NotNull String qualifiedName) {
    return new QualifiedType(qualifiedName);
  }

  public static @NotNull SerializableType createUnionType(@NotNull Collection<SerializableType> serializableTypes) {
    // EMPTY members are dropped by identity and duplicates are kept: [EMPTY] gives EMPTY, [EMPTY,
    // A] gives A, and [A, B, A] gives a three-member union.
    List<SerializableType> filteredSerializableTypes = ContainerUtil.filter(serializableTypes, (serializableType) -> serializableType != EMPTY);

    if (filteredSerializableTypes.isEmpty()) {
      return EMPTY;
    }
    else if (filteredSerializableTypes.size() == 1) {
      return filteredSerializableTypes.get(0);
    }
    return new UnionType(filteredSerializableTypes);
  }

  public static @NotNull SerializableType createHashType(@NotNull SerializableType hashType,
                                                         @NotNull SerializableType keyType,
                                                         @NotNull SerializableType valueType) {
    // Only when both are EMPTY is the base returned; key String with value EMPTY still yields a
    // HashType holding EMPTY as its value.
    if (keyType == EMPTY && valueType == EMPTY) {
      return hashType;
    }
    return new HashType(hashType, keyType, valueType);
  }

  /**
   * No collapsing here: the proc type is always wrapped, even when selfType is EMPTY.
   */
  public static SerializableType createProcType(@NotNull SerializableType selfType, @NotNull RSignature signature) {
    return new ProcType(selfType, signature);
  }
}
