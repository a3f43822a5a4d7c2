/*
 * Maps a serialized type tree onto program types by recursing on its kind. Names resolve to a
 * symbol type, and unions resolve to the union of their resolvable members. Collection, hash,
 * module and class kinds resolve to the one type they wrap. To resolve a name, the code walks from
 * the owner up its parent chain and tries the whole path below each scope in turn; the first scope
 * where every part is found wins. Anything that cannot be resolved becomes the empty type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.Context;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.REmptyType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RSymbolTypeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RUnionTypeImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a type written in documentation into a type of the program: names are looked up as classes and modules
 * seen from the owner symbol, its parents first (Ruby's lexical constant lookup), then the file.
 */
public final class RubySerializableTypeResolver {
  private RubySerializableTypeResolver() {
  }

  public static @NotNull RType resolveType(@Nullable SerializableType type, @NotNull Project project, @Nullable Context context,
                                           @Nullable PsiElement invocationPoint, @Nullable Symbol owner, @Nullable PsiElement nestingContext) {
    if (type == null) return REmptyType.INSTANCE;
    return switch (type.getKind()) {
      case QUALIFIED -> resolveName(((QualifiedType)type).getType(), owner, invocationPoint);
      case FULLY_QUALIFIED -> resolveName(((FullyQualifiedType)type).getType(), owner, invocationPoint);
      case UNION -> {
        final List<RType> types = new ArrayList<>();
        for (SerializableType member : ((UnionType)type).getTypes()) {
          final RType resolved = resolveType(member, project, context, invocationPoint, owner, nestingContext);
          // Members that do not resolve are dropped rather than kept as empty types.
          if (resolved != REmptyType.INSTANCE) types.add(resolved);
        }
        // No members left gives the empty type, and a single member is returned bare rather than
        // as a one-member union; for example, `Foo | Bar` with only Foo found yields the Foo type.
        yield types.isEmpty() ? REmptyType.INSTANCE : types.size() == 1 ? types.get(0) : RUnionTypeImpl.create(types);
      }
      // Only the base type is resolved; the element types play no part in the result.
      case COLLECTION -> resolveType(((CollectionType)type).getBaseType(), project, context, invocationPoint, owner, nestingContext);
      case HASH -> resolveType(((HashType)type).getHashType(), project, context, invocationPoint, owner, nestingContext);
      // A proc type resolves as the class named Proc, looked up the same way as any written name.
      case PROC -> resolveName("Proc", owner, invocationPoint);
      case MODULE_OR_CLASS -> resolveType(((ModuleOrClassType)type).getOriginalType(), project, context, invocationPoint, owner, nestingContext);
      case MODULE, CLASS -> resolveType(((ModuleType)type).getOriginalType(), project, context, invocationPoint, owner, nestingContext);
    };
  }

  private static @NotNull RType resolveName(@NotNull String name, @Nullable Symbol owner, @Nullable PsiElement invocationPoint) {
    if (name.isEmpty()) return REmptyType.INSTANCE;
    // Resolution walks these parts one by one below each scope, in the order FQN gives them.
    final List<String> parts = FQN.Builder.fromString(name).asList();
    // The owner is tried first, then each enclosing symbol; with a null owner the loop never runs
    // and the result is the empty type.
    for (Symbol scope = owner; scope != null; scope = scope.getParentSymbol()) {
      Symbol found = scope;
      for (String part : parts) {
        // Once one part is missing, found stays null for the remaining parts, so this scope fails
        // and the next outer scope is tried.
        found = found != null ? findClassOrModule(found, part, invocationPoint) : null;
      }
      if (found != null) return new RSymbolTypeImpl(found);
    }
    return REmptyType.INSTANCE;
  }

  private static @Nullable Symbol findClassOrModule(@NotNull Symbol parent, @NotNull String name, @Nullable PsiElement invocationPoint) {
    // Only class and module children count, and the first one whose name matches is returned.
    for (Symbol child : Symbol.getSymbolsByFilter(parent, symbol -> symbol.getType() == Type.CLASS || symbol.getType() == Type.MODULE,
                                                  invocationPoint)) {
      if (name.equals(child.getName())) return child;
    }
    return null;
  }
}
