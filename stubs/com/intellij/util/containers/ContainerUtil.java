// Stand-in for the host platform's ContainerUtil: list and collection helpers over java.util.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Function;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  @NotNull
  public static <T, V> List<V> map(T @NotNull [] array, @NotNull Function<? super T, ? extends V> mapper) {
    return map(Arrays.asList(array), mapper);
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.add(mapper.apply(t));
    return result;
  }

  @NotNull
  public static <T, V> Set<V> map2Set(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapper) {
    Set<V> result = new HashSet<>();
    for (T t : collection) result.add(mapper.apply(t));
    return result;
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      V v = mapper.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  @NotNull
  public static <T, V> List<V> flatMap(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends List<? extends V>> mapper) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.addAll(mapper.apply(t));
    return result;
  }

  @NotNull
  public static <T> List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  @NotNull
  public static <T> List<T> filter(T @NotNull [] array, @NotNull Condition<? super T> condition) {
    return filter(Arrays.asList(array), condition);
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> List<T> filterIsInstance(@NotNull Collection<?> collection, @NotNull Class<? extends T> aClass) {
    return (List<T>)filter(collection, aClass::isInstance);
  }

  @NotNull
  public static <T> Iterator<T> filterIterator(@NotNull Iterator<? extends T> iterator, @NotNull Condition<? super T> condition) {
    return new Iterator<>() {
      private T myNext;
      private boolean myHasNext;

      @Override
      public boolean hasNext() {
        while (!myHasNext && iterator.hasNext()) {
          T next = iterator.next();
          if (condition.value(next)) {
            myNext = next;
            myHasNext = true;
          }
        }
        return myHasNext;
      }

      @Override
      public T next() {
        if (!hasNext()) throw new NoSuchElementException();
        myHasNext = false;
        return myNext;
      }
    };
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  public static <T> boolean exists(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    return find(iterable, condition) != null;
  }

  public static <T> boolean or(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return true;
    }
    return false;
  }

  public static <T> void addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    if (element != null) result.add(element);
  }

  @Nullable
  public static <T> T getFirstItem(@Nullable Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  @Nullable
  public static <T> T getLastItem(@Nullable List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  @Nullable
  public static <T> T iterateAndGetLastItem(@NotNull Iterable<? extends T> items) {
    T last = null;
    for (T item : items) last = item;
    return last;
  }

  public static <T> T getOrElse(@NotNull List<? extends T> list, int index, T defaultValue) {
    return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
  }

  public static boolean isEmpty(@Nullable Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  @NotNull
  public static <T> List<T> collect(@NotNull Iterator<? extends T> iterator) {
    List<T> result = new ArrayList<>();
    iterator.forEachRemaining(result::add);
    return result;
  }

  @NotNull
  public static <T> List<T> concat(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }

  /**
   * Reads both iterators to the end as soon as it is called and hands back an iterator over that
   * copy, where the platform's ContainerUtil steps through the two lazily.
   */
  @NotNull
  public static <T> Iterator<T> concatIterators(@NotNull Iterator<? extends T> first, @NotNull Iterator<? extends T> second) {
    List<T> all = collect(first);
    second.forEachRemaining(all::add);
    return all.iterator();
  }

  @NotNull
  public static <T> List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  /**
   * Returns a reversed copy here, where the platform's ContainerUtil returns a reversed view over
   * the same list.
   */
  @NotNull
  public static <T> List<T> reverse(@NotNull List<? extends T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  @NotNull
  public static <T extends Comparable<? super T>> List<T> sorted(@NotNull Collection<? extends T> collection) {
    List<T> result = new ArrayList<>(collection);
    Collections.sort(result);
    return result;
  }

  @SafeVarargs
  @NotNull
  public static <T> Set<T> newHashSet(T @NotNull ... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }
}
