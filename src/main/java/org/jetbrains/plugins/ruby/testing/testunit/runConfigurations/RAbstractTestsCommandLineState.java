package org.jetbrains.plugins.ruby.testing.testunit.runConfigurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParamsGroup;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.run.configuration.AbstractRubyRunConfiguration;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyAbstractCommandLineState;
import org.jetbrains.plugins.ruby.ruby.run.configuration.RubyCommandLineData;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;

/**
 * The run of a Ruby test configuration: the interpreter, then the runner script and its arguments in one
 * parameter group.
 */
public abstract class RAbstractTestsCommandLineState extends RubyAbstractCommandLineState {
  protected static final Logger LOG = Logger.getInstance(RAbstractTestsCommandLineState.class);
  /** The runner of a debug run; preload servers are not used there. */
  public static final String DEBUG_RUNNER_ID = "RubyDebugRunner";

  protected RAbstractTestsCommandLineState(@NotNull AbstractRubyRunConfiguration<?> config, @NotNull ExecutionEnvironment env) {
    super(config, env);
  }

  /** The id of the runner that starts this run: the executor's, e.g. "Run" or a debug runner. */
  @Nullable
  protected String getRunnerId() {
    return getEnvironment().getExecutor().getId();
  }

  @NotNull
  protected RubyCommandLineData createDefaultCommandLine(@NotNull AbstractRubyRunConfiguration<?> config,
                                                         @Nullable String runnerId) throws ExecutionException {
    return createDefaultCommandLine(config);
  }

  protected boolean preLoaderAllowed() {
    return preLoaderAllowed(getRunnerId());
  }

  /** Preload servers keep their own processes, which a debugger cannot follow. */
  public static boolean preLoaderAllowed(@Nullable String runnerId) {
    return !DEBUG_RUNNER_ID.equals(runnerId);
  }

  /** Spring is used only when asked for explicitly (the environment does not turn it off). */
  protected boolean isExplicitSpringEnabled(@Nullable String runnerId) {
    return !"1".equals(getConfig().getEnvs().get("DISABLE_SPRING"));
  }

  /** Adds the runner script as the first parameter of a new group, which the caller fills with the arguments. */
  @NotNull
  protected ParamsGroup addExecutionScriptGroup(@NotNull String groupId,
                                                @NotNull RubyCommandLineData data,
                                                @NotNull GeneralCommandLine commandLine,
                                                @NotNull String scriptPath) {
    ParamsGroup group = commandLine.getParametersList().addParamsGroup(groupId);
    group.addParameter(RubySdkUtil.convertToRemote(getConfig().getSdk(), getConfig().getModule(), scriptPath));
    return group;
  }

  /** The RubyGems way of running a given version of a gem's script: its first argument "_1.2.3_". */
  @NotNull
  protected String asGemVersionCmdlineArgument(@NotNull String version) {
    return "_" + version.trim() + "_";
  }

  /** Splits the options as a shell would (words, quotes kept together) and adds them to the group. */
  public static void addParams(@NotNull ParamsGroup group, @Nullable String options) {
    if (StringUtil.isEmptyOrSpaces(options)) return;
    StringBuilder word = new StringBuilder();
    char quote = 0;
    boolean inWord = false;
    for (char c : options.toCharArray()) {
      if (quote != 0) {
        if (c == quote) quote = 0;
        else word.append(c);
      }
      else if (c == '"' || c == '\'') {
        quote = c;
        inWord = true;
      }
      else if (Character.isWhitespace(c)) {
        if (inWord) group.addParameter(word.toString());
        word.setLength(0);
        inWord = false;
      }
      else {
        word.append(c);
        inWord = true;
      }
    }
    if (inWord) group.addParameter(word.toString());
  }
}
