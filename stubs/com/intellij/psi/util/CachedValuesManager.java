// Stand-in for the host platform's CachedValuesManager: keeps a computed value on the element, one per
// provider class (one per call site), until the PSI modification count changes.
package com.intellij.psi.util;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CachedValuesManager {
  private static final Key<Map<Class<?>, Object[]>> CACHE = Key.create("cached values");

  private CachedValuesManager() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(@NotNull PsiElement element, @NotNull CachedValueProvider<T> provider) {
    Map<Class<?>, Object[]> cache;
    synchronized (element) {
      cache = element.getUserData(CACHE);
      if (cache == null) element.putUserData(CACHE, cache = new ConcurrentHashMap<>());
    }
    long count = PsiModificationTracker.getModificationCount();
    Object[] entry = cache.get(provider.getClass());
    if (entry != null && (long)entry[0] == count) return (T)entry[1];
    CachedValueProvider.Result<T> result = provider.compute();
    T value = result == null ? null : result.getValue();
    cache.put(provider.getClass(), new Object[]{count, value});
    return value;
  }
}
