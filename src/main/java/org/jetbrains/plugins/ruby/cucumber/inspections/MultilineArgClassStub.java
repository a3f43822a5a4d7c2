package org.jetbrains.plugins.ruby.cucumber.inspections;

import org.jetbrains.annotations.NotNull;

/**
 * The doc string or table a step carries, as a new definition receives it in its last block parameter.
 */
public final class MultilineArgClassStub {
  public enum Type {TEXT, TABLE}

  private final Type myType;
  private final String myText;

  public MultilineArgClassStub(@NotNull Type type, @NotNull String text) {
    myType = type;
    myText = text;
  }

  public boolean isTable() {
    return myType == Type.TABLE;
  }

  /** The block parameter's name: {@code table} for a table, {@code string} for a doc string. */
  @NotNull
  public String defaultArgName() {
    return isTable() ? "table" : "string";
  }

  /** The given text; for a table, what its hashes' keys are. */
  @Override
  public String toString() {
    return myText;
  }
}
