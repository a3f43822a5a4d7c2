// Stand-in for the host platform's SMTestProxy: a test or suite reported by a test run.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.testframework.AbstractTestProxy;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SMTestProxy extends AbstractTestProxy {
  private final String myName;
  private final boolean myIsSuite;
  private final String myLocationUrl;
  private final List<SMTestProxy> myChildren = new ArrayList<>();
  private boolean myDefect;
  private boolean myIgnored;
  private String myMessage;

  public SMTestProxy(@NotNull String name, boolean isSuite, @Nullable String locationUrl) {
    myName = name;
    myIsSuite = isSuite;
    myLocationUrl = locationUrl;
  }

  public boolean isSuite() {
    return myIsSuite;
  }

  /**
   * Only appends the child here. The platform's class also makes this proxy the child's parent;
   * this stub sets no parent.
   */
  public void addChild(@NotNull SMTestProxy child) {
    myChildren.add(child);
  }

  public void setTestFailed() {
    myDefect = true;
  }

  public void setTestFailed(@Nullable String message) {
    myDefect = true;
    myMessage = message;
  }

  public void setTestIgnored(@Nullable String message) {
    myIgnored = true;
    myMessage = message;
  }

  public boolean isIgnored() {
    return myIgnored;
  }

  /** The failure or ignore message, if any. */
  @Nullable
  public String getMessage() {
    return myMessage;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public List<SMTestProxy> getChildren() {
    return myChildren;
  }

  @Nullable
  @Override
  public String getLocationUrl() {
    return myLocationUrl;
  }

  /** Failed itself, or holds a failed test. */
  @Override
  public boolean isDefect() {
    return myDefect || myChildren.stream().anyMatch(SMTestProxy::isDefect);
  }
}
