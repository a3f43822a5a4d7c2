/*
 * Models a type built from several part types, shown joined with " | ", delegating each query to
 * its parts. getMembers folds each part's member collection through RTypeUtilCore.intersection,
 * starting from an empty set. getMemberForName merges the distinct non-null matches of all parts
 * with MultiSymbol.of. Naming, typedness, completion grouping, equality and hashing follow the
 * same rules as RIntersectionTypeImpl, with intersection parts bracketed when nested.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyCompletionGrouping;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.MultiSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RIntersectionType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtilCore;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RUnionType;

public final class RUnionTypeImpl extends RTypeBase implements RUnionType {

	/**
	 * Unmodifiable copy of the parts; List.copyOf rejects null elements.
	 */
	private final List<RType> myTypes;

	private RUnionTypeImpl(@NotNull List<RType> types) {
		myTypes = List.copyOf(types);
	}

	@NotNull
	@Override
	public Collection<? extends Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement invocationPoint) {
		// Lets a cancelled progress indicator abort the walk over all parts.
		ProgressManager.checkCanceled();
		// The fold seeds RTypeUtilCore.intersection with an empty set, then combines it with each
		// part's members in order.
		return myTypes.stream()
				.<Collection<? extends Symbol>>map(type -> type.getMembers(filter, invocationPoint))
				.reduce(Collections.emptySet(), RTypeUtilCore::intersection);
	}

	@Override
	public void processMembers(@NotNull Predicate<? super Symbol> filter,
							   @Nullable PsiElement invocationPoint,
							   @NotNull Consumer<? super Symbol> consumer) {
		// Members are collected in full before the consumer is called.
		getMembers(filter, invocationPoint).forEach(consumer);
	}

	@Nullable
	@Override
	public Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement invocationPoint) {
		ProgressManager.checkCanceled();
		// Parts yielding A, null, A leave only A after the filter and distinct steps, so A itself
		// is returned with no MultiSymbol wrapper; no match at all gives null.
		return myTypes.stream()
				.map(type -> type.getMemberForName(name, filter, invocationPoint))
				.filter(Objects::nonNull)
				.distinct()
				.reduce(MultiSymbol::of)
				.orElse(null);
	}

	@Override
	public boolean isTyped() {
		// True if any part is typed; false for an empty part list.
		return ContainerUtil.or(myTypes, RType::isTyped);
	}

	@Override
	@NotNull
	public String toString() {
		return StringUtil.join(myTypes, " | ");
	}

	@Nullable
	@Override
	public String getName() {
		return getName(false);
	}

	@Nullable
	public String getName(boolean parenthesizeIfNecessary) {
		// Nested intersections are parenthesized, so parts Foo and A&B give "Foo | (A & B)"; null
		// names are dropped.
		List<String> names = ContainerUtil.mapNotNull(myTypes, t -> t instanceof RIntersectionType ?
				((RIntersectionType)t).getName(true) :
				t.getName());
		if (names.isEmpty()) {
			return null;
		}
		var name = String.join(" | ", names);
		// Brackets only when two or more names were joined.
		return names.size() > 1 && parenthesizeIfNecessary ? String.format("(%s)", name) : name;
	}

	@Nullable
	@Override
	public String getPresentableName() {
		return getPresentableName(false);
	}

	@Nullable
	public String getPresentableName(boolean parenthesizeIfNecessary) {
		List<String> names = ContainerUtil.mapNotNull(myTypes, t -> t instanceof RIntersectionType ?
				((RIntersectionType)t).getPresentableName(true) :
				t.getPresentableName());
		if (names.isEmpty()) {
			return null;
		}
		var name = String.join(" | ", names);
		return names.size() > 1 && parenthesizeIfNecessary ? String.format("(%s)", name) : name;
	}

	@NotNull
	@Override
	public RubyCompletionGrouping getGroupForMember(@NotNull Symbol member) {
		// Ignores GENERAL answers and keeps the group with the highest getValue, falling back to
		// GENERAL when none remain.
		return myTypes.stream()
				.map(t -> t.getGroupForMember(member))
				.filter(g -> g != RubyCompletionGrouping.GENERAL)
				.max(Comparator.comparing(RubyCompletionGrouping::getValue))
				.orElse(RubyCompletionGrouping.GENERAL);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		var that = (RUnionTypeImpl)obj;
		// Compares parts without regard to order, so A | B equals B | A.
		return Comparing.haveEqualElements(myTypes, that.myTypes);
	}

	@Override
	public int hashCode() {
		// Built from a set of the parts, so reordering the parts leaves the hash unchanged,
		// matching equals.
		return new HashSet<>(myTypes).hashCode();
	}

	@NotNull
	@Override
	public List<RType> getTypes() {
		// Returns the unmodifiable copy, so callers cannot change the parts.
		return myTypes;
	}

	@NotNull
	public static RType create(@NotNull List<RType> types) {
		// No flattening or deduplication is done; the parts are kept exactly as given.
		return new RUnionTypeImpl(types);
	}
}
