/*
 * Models a type built from several part types, shown joined with " & ", and answers each query by
 * asking every part in turn. Member lookups fold each part's results through RTypeUtilCore.union.
 * isTyped asks whether any part is typed, and names join the parts' names. Instances come from
 * create, which copies the list, and equality and hashing ignore the order of parts.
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
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyCompletionGrouping;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RIntersectionType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtilCore;

public final class RIntersectionTypeImpl extends RTypeBase implements RIntersectionType {

	/**
	 * Unmodifiable copy of the parts, in the order passed to create.
	 */
	private final List<RType> myTypes;

	private RIntersectionTypeImpl(@NotNull List<RType> types) {
		// List.copyOf throws NullPointerException on a null element, so every part is non-null.
		myTypes = List.copyOf(types);
	}

	@NotNull
	@Override
	public Collection<? extends Symbol> getMembers(@NotNull Predicate<? super Symbol> filter, @Nullable PsiElement invocationPoint) {
		// Lets a cancelled progress indicator abort the walk over all parts before any part is
		// queried.
		ProgressManager.checkCanceled();
		// Starts from an empty set, so an intersection with no parts yields no members.
		return myTypes.stream()
				.<Collection<? extends Symbol>>map(type -> type.getMembers(filter, invocationPoint))
				.reduce(Collections.emptySet(), RTypeUtilCore::union);
	}

	@Override
	public void processMembers(@NotNull Predicate<? super Symbol> filter,
							   @Nullable PsiElement invocationPoint,
							   @NotNull Consumer<? super Symbol> consumer) {
		// The whole collection is built before the consumer sees any member, so it cannot stop the
		// lookup early.
		getMembers(filter, invocationPoint).forEach(consumer);
	}

	@Nullable
	@Override
	public Symbol getMemberForName(@NotNull String name, @NotNull Predicate<? super Symbol> filter, @Nullable PsiElement invocationPoint) {
		ProgressManager.checkCanceled();
		// The fold starts from null, so RTypeUtilCore.union receives null as its left argument for
		// the first part.
		return myTypes.stream()
				.map(type -> type.getMemberForName(name, filter, invocationPoint))
				.reduce(null, RTypeUtilCore::union);
	}

	@Override
	public boolean isTyped() {
		// True as soon as one part is typed; an empty part list gives false.
		return ContainerUtil.or(myTypes, RType::isTyped);
	}

	@NotNull
	@Override
	public List<RType> getTypes() {
		return myTypes;
	}

	@Override
	@NotNull
	public String toString() {
		return StringUtil.join(myTypes, " & ");
	}

	@Nullable
	@Override
	public String getName() {
		return getName(false);
	}

	@Nullable
	@Override
	public String getName(boolean parenthesizeIfNecessary) {
		// Union parts are asked to parenthesize themselves, so parts Integer and String|Symbol
		// give "Integer & (String | Symbol)"; parts with a null name are dropped.
		List<String> names = ContainerUtil.mapNotNull(myTypes, t -> t instanceof RUnionTypeImpl ?
				((RUnionTypeImpl)t).getName(true) :
				t.getName());
		if (names.isEmpty()) {
			return null;
		}
		var name = String.join(" & ", names);
		// Brackets are added only when at least two names were joined, so a single surviving name
		// is never wrapped.
		return names.size() > 1 && parenthesizeIfNecessary ? String.format("(%s)", name) : name;
	}

	@Nullable
	@Override
	public String getPresentableName() {
		return getPresentableName(false);
	}

	@Nullable
	@Override
	public String getPresentableName(boolean parenthesizeIfNecessary) {
		List<String> names = ContainerUtil.mapNotNull(myTypes, t -> t instanceof RUnionTypeImpl ?
				((RUnionTypeImpl)t).getPresentableName(true) :
				t.getPresentableName());
		if (names.isEmpty()) {
			return null;
		}
		var name = String.join(" & ", names);
		return names.size() > 1 && parenthesizeIfNecessary ? String.format("(%s)", name) : name;
	}

	@Override
	public boolean equals(@Nullable Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		var that = (RIntersectionTypeImpl)o;
		// Order of parts does not matter here, so A & B equals B & A.
		return Comparing.haveEqualElements(myTypes, that.myTypes);
	}

	@Override
	public int hashCode() {
		// Hashing the set of parts keeps the hash independent of order, matching equals.
		return new HashSet<>(myTypes).hashCode();
	}

	@NotNull
	@Override
	public RubyCompletionGrouping getGroupForMember(@NotNull Symbol member) {
		// GENERAL parts are skipped and the highest-valued remaining group wins; if every part
		// says GENERAL, or there are none, GENERAL is returned.
		return myTypes.stream()
				.map(t -> t.getGroupForMember(member))
				.filter(g -> g != RubyCompletionGrouping.GENERAL)
				.max(Comparator.comparing(RubyCompletionGrouping::getValue))
				.orElse(RubyCompletionGrouping.GENERAL);
	}

	@NotNull
	public static RType create(@NotNull List<RType> types) {
		return new RIntersectionTypeImpl(types);
	}
}
