/*
 * Base for actions that run a single Rails generator. actionPerformed takes the module and any
 * selected directory, then calls invokeDialog, which subclasses supply, to show the dialog and
 * return what was created. generate builds the command from the interpreter, the application's
 * rails script and the arguments, and runs it in the application home with RAILS_ENV set. It then
 * parses the output for created paths and turns them into PSI files and directories, which
 * actionPerformed opens unless they are directories.
 */
package org.jetbrains.plugins.ruby.rails.actions.generators.actions;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.RailsUtil;
import org.jetbrains.plugins.ruby.rails.facet.RailsFacetUtil;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;

import javax.swing.Icon;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An action that runs one Rails generator of the module's application ({@code bin/rails generate NAME ARGS} with the
 * module's Ruby SDK) after its dialog, and opens what the generator created.
 */
public abstract class SimpleGeneratorAction extends AnAction {
  /**
   * Picks the path from each `create` line of the output, one per line: `      create
   * app/models/user.rb` gives app/models/user.rb, and the lazy group leaves out trailing spaces.
   */
  private static final Pattern CREATED_LINE = Pattern.compile("^\\s*create\\s+(\\S.*?)\\s*$", Pattern.MULTILINE);
  /**
   * Only tests whether any status line naming a path appears at all, whatever its verb.
   */
  private static final Pattern FILE_LINE = Pattern.compile("^\\s*(?:create|identical|skip|exist|conflict|force)\\s+\\S", Pattern.MULTILINE);

  private final String myGeneratorName;

  protected SimpleGeneratorAction(@NotNull Supplier<String> text, @Nullable Icon icon, @NotNull String generatorName) {
    super(text, icon);
    myGeneratorName = generatorName;
  }

  @NotNull
  public String getGeneratorName() {
    return myGeneratorName;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Module module = (Module)e.getDataContext().getData(CommonDataKeys.MODULE);
    if (module == null) return;
    Object selected = e.getDataContext().getData(CommonDataKeys.PSI_ELEMENT);
    // Only a selected directory is passed on; any other selection becomes null.
    PsiElement[] created = invokeDialog(module, selected instanceof PsiDirectory ? (PsiDirectory)selected : null);
    for (PsiElement element : created) {
      // Directories are skipped, and each created file opens in an editor with focus.
      if (!(element instanceof PsiDirectory) && element.getContainingFile() != null) {
        FileEditorManager.getInstance(module.getProject()).openFile(element.getContainingFile().getVirtualFile(), true);
      }
    }
  }

  @NlsContexts.DialogTitle
  protected String getGenerateDialogTitle(@Nullable Module module) {
    // The default title is the action's own text.
    return getTemplateText();
  }

  protected String getErrorTitle() {
    return RBundle.message("new.generate.common.error.title");
  }

  /** Shows the dialog, which runs the generator; returns what it created (nothing when cancelled). */
  protected abstract PsiElement[] invokeDialog(@NotNull Module module, @Nullable PsiDirectory directory);

  protected SimpleGeneratorInputValidator createValidator(@NotNull Module module, @Nullable PsiDirectory directory) {
    return new SimpleGeneratorInputValidator(this, module, directory);
  }

  /**
   * Runs {@code ruby bin/rails generate NAME ARGS} in the module's Rails application and returns the files and folders
   * it reports as created and that exist (none after a Pretend run or an identical rerun); a failed run, or one whose
   * output reports no file at all, gives its command line and output as the exception's message.
   */
  @NotNull
  public PsiElement[] generate(@NotNull Module module, @NotNull String generatorArgs, @NotNull String environment) throws ExecutionException {
    String appHome = getRailsAppHome(module);
    String script = getRailsScript(module);
    if (appHome == null || script == null) {
      throw new ExecutionException(RBundle.message("new.generate.common.error.no.rails.script"));
    }
    // The script is run by the interpreter rather than executed directly, followed by the generate
    // command and the generator name.
    GeneralCommandLine commandLine = new GeneralCommandLine(getInterpreter(module), script, "generate", myGeneratorName);
    // Arguments are split on spaces, so " --pretend --force" becomes --pretend and --force; a
    // single argument can't contain a space.
    for (String arg : StringUtil.split(generatorArgs.trim(), " ")) {
      commandLine.addParameter(arg);
    }
    // Relative paths printed by the generator are resolved against this same directory below.
    commandLine.setWorkDirectory(appHome);
    commandLine.getEnvironment().put("RAILS_ENV", environment);
    Process process = commandLine.createProcess();
    String output;
    int exitCode;
    try {
      // Closing stdin makes any prompt from the generator read end of input instead of waiting.
      process.getOutputStream().close();
      ByteArrayOutputStream errors = new ByteArrayOutputStream();
      // Stderr is drained on its own thread while stdout is read here, so a full pipe on either
      // stream can't stall the process.
      Thread errorReader = new Thread(() -> copy(process.getErrorStream(), errors));
      errorReader.start();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      copy(process.getInputStream(), out);
      exitCode = process.waitFor();
      // Joining ensures the error buffer is complete before it is read; stdout and stderr are then
      // joined end to end, not interleaved.
      errorReader.join();
      output = out.toString(StandardCharsets.UTF_8) + errors.toString(StandardCharsets.UTF_8);
    }
    catch (IOException | InterruptedException e) {
      process.destroy();
      throw new ExecutionException(e.getMessage(), e);
    }
    List<PsiElement> created = new ArrayList<>();
    PsiManager psiManager = PsiManager.getInstance(module.getProject());
    Matcher matcher = CREATED_LINE.matcher(output);
    while (matcher.find()) {
      // The refresh lets the virtual file system see files the generator just wrote; paths that
      // don't exist are skipped.
      VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(Path.of(appHome).resolve(matcher.group(1)).toString());
      if (file == null) continue;
      PsiElement element = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
      if (element != null) created.add(element);
    }
    // This check comes after collecting, so a failed run discards what was found. An exit of 0
    // with only `identical` lines returns an empty array, while an exit of 0 with no status line
    // at all fails.
    if (exitCode != 0 || !FILE_LINE.matcher(output).find()) {
      throw new ExecutionException(commandLine.getCommandLineString() + "\n" + output);
    }
    return created.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Nullable
  private static String getRailsAppHome(@NotNull Module module) {
    return VfsUtilCore.urlToPath(RailsFacetUtil.getRailsAppHomeDirUrl(module));
  }

  @Nullable
  private static String getRailsScript(@NotNull Module module) {
    return RailsUtil.getRailsScriptExecutablePath(module, "rails");
  }

  /** The interpreter of the module's SDK, or a plain "ruby" when the module has none. */
  @NotNull
  private static String getInterpreter(@NotNull Module module) {
    Sdk sdk = RModuleUtil.getInstance().findRubySdkForModule(module);
    // With no SDK or no SDK home, the plain name "ruby" is used and resolved by the system when
    // the process starts.
    return sdk != null && sdk.getHomePath() != null ? sdk.getHomePath() : "ruby";
  }

  private static void copy(InputStream in, ByteArrayOutputStream out) {
    // The stream is closed when done, and a read error stops the copy while keeping what was read.
    try (in) {
      in.transferTo(out);
    }
    catch (IOException ignored) {
    }
  }
}
