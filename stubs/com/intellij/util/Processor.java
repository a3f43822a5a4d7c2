// Stand-in for the host platform's Processor: a callback that returns false to stop the walk.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
