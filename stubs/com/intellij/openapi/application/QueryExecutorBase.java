// Stand-in for the host platform's QueryExecutorBase: answers one kind of search, in a read action when asked.
package com.intellij.openapi.application;

import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

public abstract class QueryExecutorBase<Result, Params> {
  private final boolean myRequireReadAction;

  protected QueryExecutorBase(boolean requireReadAction) {
    myRequireReadAction = requireReadAction;
  }

  protected QueryExecutorBase() {
    this(false);
  }

  public abstract void processQuery(@NotNull Params queryParameters, @NotNull Processor<? super Result> consumer);

  public final boolean execute(@NotNull Params queryParameters, @NotNull Processor<? super Result> consumer) {
    if (myRequireReadAction) ReadAction.run(() -> processQuery(queryParameters, consumer));
    else processQuery(queryParameters, consumer);
    return true;
  }
}
