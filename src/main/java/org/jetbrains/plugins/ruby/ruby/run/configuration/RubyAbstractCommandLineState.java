/*
 * Builds and starts the process of a Ruby run configuration. Subclasses supply the full command
 * line through createRunCommandLine, usually starting from createDefaultCommandLine. startProcess
 * and getCommandLine both call it again, so each call builds a new command line. When the
 * configuration asks for the test runner console, createConsole builds one from the
 * configuration's test console properties. createActions then adds at most one rerun-failed-tests
 * action, taken from the first registered provider that matches the configuration's framework.
 */
package org.jetbrains.plugins.ruby.ruby.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.actions.AbstractRerunFailedTestsAction;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.testing.RubyRerunFailedTestsAction;
import org.jetbrains.plugins.ruby.testing.RubyRerunFailedTestsProvider;
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework;

/**
 * The run of a Ruby run configuration: the interpreter of the configuration's SDK with its options, working
 * directory and environment, then what the subclass adds. A configuration whose runner reports to the test
 * tree gets the test console, and the console gets the rerun-failed-tests action of its framework.
 */
public abstract class RubyAbstractCommandLineState extends CommandLineState {
  private final AbstractRubyRunConfiguration<?> myConfig;

  protected RubyAbstractCommandLineState(@NotNull AbstractRubyRunConfiguration<?> config, @NotNull ExecutionEnvironment env) {
    super(env);
    myConfig = config;
  }

  public AbstractRubyRunConfiguration<?> getConfig() {
    return myConfig;
  }

  /** The whole command line of the run. */
  protected abstract RubyCommandLineData createRunCommandLine() throws ExecutionException;

  @NotNull
  public GeneralCommandLine getCommandLine() throws ExecutionException {
    return createRunCommandLine().getCommandLine();
  }

  /** The interpreter of the configuration's SDK with its options, working directory and environment. */
  @NotNull
  protected RubyCommandLineData createDefaultCommandLine(@NotNull AbstractRubyRunConfiguration<?> config) throws ExecutionException {
    Sdk sdk = config.getSdk();
    String interpreter = sdk == null ? null : sdk.getHomePath();
    // A missing SDK and an SDK without a home path both stop the run here with an
    // ExecutionException, before any process is started.
    if (interpreter == null) throw new ExecutionException("No Ruby SDK for the run");
    GeneralCommandLine commandLine = new GeneralCommandLine(interpreter);
    String rubyArgs = config.getRubyArgs().trim();
    if (!rubyArgs.isEmpty()) {
      // Options are split on runs of whitespace after trimming, so "-w  -I lib" becomes the three
      // parameters -w, -I and lib. An empty or blank string adds none.
      for (String arg : rubyArgs.split("\\s+")) commandLine.addParameter(arg);
    }
    String workingDirectory = config.getWorkingDirectory();
    // An empty working directory leaves the command line's own default in place.
    if (!StringUtil.isEmpty(workingDirectory)) commandLine.setWorkDirectory(workingDirectory);
    // The configuration's variables are added to the command line's environment map, replacing any
    // entry with the same name.
    commandLine.getEnvironment().putAll(config.getEnvs());
    return new RubyCommandLineData(commandLine);
  }

  @NotNull
  @Override
  protected OSProcessHandler startProcess() throws ExecutionException {
    return new OSProcessHandler(getCommandLine());
  }

  @Nullable
  @Override
  protected ConsoleView createConsole(@NotNull Executor executor) throws ExecutionException {
    // A null console is returned both when the configuration does not attach the test runner
    // console and when it gives no console properties.
    if (!myConfig.shouldAttachTestRunnerConsole()) return null;
    SMTRunnerConsoleProperties properties = myConfig.createTestConsoleProperties(executor);
    return properties == null ? null : SMTestRunnerConnectionUtil.createConsole(properties.getTestFrameworkName(), properties);
  }

  /** The console's action that reruns the failed tests, from the provider of the configuration's framework. */
  @Nullable
  public RubyRerunFailedTestsAction createRerunFailedTestsAction(@NotNull SMTRunnerConsoleView console) {
    SupportedTestFramework framework = myConfig.getTestFramework();
    if (framework == null) return null;
    for (RubyRerunFailedTestsProvider provider : RubyRerunFailedTestsProvider.EP_NAME.getExtensionList()) {
      if (provider.isOfFramework(framework)) {
        RubyRerunFailedTestsAction action = provider.createAction(console);
        // The action gets the console's results viewer as its model. The first provider in
        // extension order that accepts the framework wins.
        action.setModel(console.getResultsViewer());
        return action;
      }
    }
    return null;
  }

  @Override
  protected AbstractRerunFailedTestsAction @NotNull [] createActions(@Nullable ConsoleView console, @NotNull Executor executor) {
    RubyRerunFailedTestsAction action = console instanceof SMTRunnerConsoleView smConsole ? createRerunFailedTestsAction(smConsole) : null;
    // Yields an empty array when the console is not an SMTRunnerConsoleView or no provider
    // matches, and otherwise an array of one.
    return action == null ? new AbstractRerunFailedTestsAction[0] : new AbstractRerunFailedTestsAction[]{action};
  }
}
