// Stand-in for the host platform's Filter: which tests of a run to take.
package com.intellij.execution.testframework;

import org.jetbrains.annotations.NotNull;

public abstract class Filter<T extends AbstractTestProxy> {
  public abstract boolean shouldAccept(T test);

  @NotNull
  public Filter<T> and(@NotNull Filter<T> filter) {
    Filter<T> self = this;
    return new Filter<>() {
      @Override
      public boolean shouldAccept(T test) {
        return self.shouldAccept(test) && filter.shouldAccept(test);
      }
    };
  }
}
