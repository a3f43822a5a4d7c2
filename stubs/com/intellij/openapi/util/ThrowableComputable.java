// Stand-in for the host platform's ThrowableComputable.
package com.intellij.openapi.util;

public interface ThrowableComputable<T, E extends Throwable> {
  T compute() throws E;
}
