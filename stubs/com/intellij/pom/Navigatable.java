// Stand-in for the host platform's Navigatable: something an editor can jump to.
package com.intellij.pom;

public interface Navigatable {
  Navigatable[] EMPTY_NAVIGATABLE_ARRAY = new Navigatable[0];

  default void navigate(boolean requestFocus) {
  }

  default boolean canNavigate() {
    return true;
  }

  default boolean canNavigateToSource() {
    return true;
  }
}
