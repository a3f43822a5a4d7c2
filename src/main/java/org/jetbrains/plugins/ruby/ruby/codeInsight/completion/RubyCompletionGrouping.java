package org.jetbrains.plugins.ruby.ruby.codeInsight.completion;

/**
 * The group a member goes into in completion; a higher value sorts first.
 */
public enum RubyCompletionGrouping {
  GENERAL(0);

  private final int myValue;

  RubyCompletionGrouping(int value) {
    myValue = value;
  }

  public int getValue() {
    return myValue;
  }
}
