// Stand-in for the host platform's SMTRunnerConsoleView: the test console. It reads the process output, turns
// the test-service messages (##teamcity[testSuiteStarted ...], testStarted, testFailed, testIgnored,
// testFinished, testSuiteFinished) into the test tree, and passes the other lines on as plain output.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMTRunnerConsoleView implements ConsoleView {
  private static final Pattern MESSAGE = Pattern.compile("^##teamcity\\[(\\w+)(.*)]\\s*$");

  private final TestConsoleProperties myProperties;
  private final SMTestProxy myRoot;
  private final Deque<SMTestProxy> mySuites = new ArrayDeque<>();
  private final Map<String, SMTestProxy> myRunningTests = new LinkedHashMap<>();
  private final List<String> myOutput = new ArrayList<>();
  private PrintStream myPrinter;

  public SMTRunnerConsoleView(@NotNull String testFrameworkName, @NotNull TestConsoleProperties properties) {
    myProperties = properties;
    myRoot = new SMTestProxy("[root]", true, null);
    mySuites.push(myRoot);
  }

  /** Where the plain output goes as it comes (nowhere unless set; getOutput keeps it all). */
  public void setPrinter(@NotNull PrintStream printer) {
    myPrinter = printer;
  }

  @Override
  public void attachToProcess(@NotNull OSProcessHandler processHandler) {
    Process process = processHandler.getProcess();
    Thread errors = new Thread(() -> readLines(new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))));
    errors.start();
    readLines(new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)));
    try {
      errors.join();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private void readLines(@NotNull BufferedReader reader) {
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        print(line);
      }
    }
    catch (IOException e) {
      print("output ended: " + e.getMessage());
    }
  }

  /** Takes one line of output: a test-service message goes into the tree, anything else is printed. */
  @Override
  public synchronized void print(@NotNull String line) {
    myOutput.add(line);
    Matcher matcher = MESSAGE.matcher(line);
    if (!matcher.matches()) {
      if (myPrinter != null) myPrinter.println(line);
      return;
    }
    Map<String, String> attributes = attributes(matcher.group(2));
    String name = attributes.getOrDefault("name", "");
    switch (matcher.group(1)) {
      case "testSuiteStarted" -> {
        SMTestProxy suite = new SMTestProxy(name, true, attributes.get("locationHint"));
        mySuites.peek().addChild(suite);
        mySuites.push(suite);
      }
      case "testSuiteFinished" -> {
        if (mySuites.size() > 1) mySuites.pop();
      }
      case "testStarted" -> {
        SMTestProxy test = new SMTestProxy(name, false, attributes.get("locationHint"));
        mySuites.peek().addChild(test);
        myRunningTests.put(name, test);
      }
      case "testFailed" -> {
        SMTestProxy test = myRunningTests.get(name);
        if (test != null) test.setTestFailed(attributes.get("message"));
      }
      case "testIgnored" -> {
        SMTestProxy test = myRunningTests.get(name);
        if (test != null) test.setTestIgnored(attributes.get("message"));
      }
      case "testFinished" -> myRunningTests.remove(name);
      default -> {
      }
    }
  }

  /** The name='value' pairs of a message, values unescaped ('|' escapes the next character). */
  @NotNull
  private static Map<String, String> attributes(@NotNull String text) {
    Map<String, String> result = new LinkedHashMap<>();
    int i = 0;
    while (true) {
      int eq = text.indexOf("='", i);
      if (eq < 0) return result;
      String name = text.substring(i, eq).trim();
      int end = eq + 2;
      while (end < text.length() && text.charAt(end) != '\'') end += text.charAt(end) == '|' ? 2 : 1;
      result.put(name, unescape(text.substring(eq + 2, Math.min(end, text.length()))));
      i = end + 1;
    }
  }

  @NotNull
  private static String unescape(@NotNull String value) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '|' && i + 1 < value.length()) {
        char next = value.charAt(++i);
        // Only |n and |r become control characters here, and any other escaped character stands
        // for itself, so |x, |l, |p and |0xNNNN are not turned into the characters that TeamCity
        // service messages give them.
        result.append(switch (next) {
          case 'n' -> '\n';
          case 'r' -> '\r';
          default -> next;
        });
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /** Every line the run printed, messages included, as the host keeps them for a later look at the run. */
  @NotNull
  public synchronized List<String> getOutput() {
    return new ArrayList<>(myOutput);
  }

  @NotNull
  public TestFrameworkRunningModel getResultsViewer() {
    return new TestFrameworkRunningModel() {
      @NotNull
      @Override
      public TestConsoleProperties getProperties() {
        return myProperties;
      }

      @NotNull
      @Override
      public AbstractTestProxy getRoot() {
        return myRoot;
      }
    };
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    // Builds a new tree of the results so far on each call, unlike the platform's console, which
    // gives back one component that updates as the tests run.
    return new JTree(node(myRoot));
  }

  @NotNull
  private static DefaultMutableTreeNode node(@NotNull SMTestProxy proxy) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(proxy.getName());
    for (SMTestProxy child : proxy.getChildren()) node.add(node(child));
    return node;
  }
}
