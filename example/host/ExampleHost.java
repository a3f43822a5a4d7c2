// The example host: does the IDE's part and no more. It loads plugin.xml through the host stand-in, opens a
// folder as the project, and performs one IDE gesture per command.
package host;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;
import java.nio.file.Files;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.lang.injection.general.Injection;
import com.intellij.lang.injection.general.LanguageInjectionContributor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.Timer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.List;
import java.util.Map;

/**
 * Each command runs against the single project opened in the constructor, writes its results as
 * lines to myOut, and returns an exit status: 0 for success, 1 for a failed or refused gesture, 2
 * for an unknown command.
 */
public final class ExampleHost {
  /**
   * Opened once from the given folder; every relative path in a command is resolved against its
   * base path.
   */
  private final Project myProject;
  /**
   * All results go here rather than straight to System.out, so a caller can pass another stream
   * and capture the output.
   */
  private final PrintStream myOut;

  /**
   * The registry instance is obtained before the project is built, and the result is not kept, so
   * the call is there only to make the registry exist first.
   */
  public ExampleHost(Path folder, PrintStream out) {
    PluginRegistry.getInstance();
    myProject = new ProjectImpl(folder);
    myOut = out;
  }

  /**
   * args[0] is the project folder, args[1] the command, and the rest are that command's arguments;
   * with fewer than two arguments the usage is printed and the exit status is 2.
   */
  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println("usage: ExampleHost PROJECT_DIR COMMAND [ARGS]\ncommands: tree FILE | inject FILE:LINE | action ID [ARGS] [--check LABEL] [--show PNG]"
                         + " | run FILE[:LINE] [FILE...] | rerun | edit FILE[:LINE] [LABEL=VALUE...] [--show PNG]"
                         + " | goto FILE:LINE | usages FILE:LINE | markers FILE | inspect FILE | doc FILE:LINE | fix FILE:LINE [STEP_FILE]");
      System.exit(2);
    }
    // With exactly two arguments copyOfRange yields an empty array, so commands that read args[0]
    // need at least one more argument.
    int status = new ExampleHost(Path.of(args[0]), System.out).run(args[1], Arrays.copyOfRange(args, 2, args.length));
    System.exit(status);
  }

  /**
   * User-level errors thrown as IllegalArgumentException (unknown file, action or configuration
   * type, bad line) are printed as one line with status 1; other runtime exceptions propagate
   * unchanged, and checked ones are wrapped in IllegalStateException.
   */
  public int run(String command, String... args) {
    try {
      return perform(command, args);
    }
    catch (IllegalArgumentException e) {
      myOut.println(e.getMessage());
      return 1;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Commands whose case has no return (tree, inject, markers, inspect) fall through to status 0;
   * the others return their own status.
   */
  private int perform(String command, String... args) throws Exception {
    switch (command) {
      // A view provider can hold several files over the same text, and each is printed as its own
      // tree starting at depth 0.
      case "tree" -> file(args[0]).getViewProvider().getAllFiles().forEach(view -> printTree(view, 0));
      case "inject" -> printInjection(args[0]);
      case "action" -> {
        return performAction(args[0], Arrays.copyOfRange(args, 1, args.length));
      }
      case "run" -> {
        return runFromContext(args);
      }
      case "rerun" -> {
        return rerunFailed();
      }
      case "edit" -> {
        return editFromContext(args[0], Arrays.copyOfRange(args, 1, args.length));
      }
      case "goto" -> {
        return gotoDeclaration(args[0]);
      }
      case "usages" -> {
        return findUsages(args[0]);
      }
      case "markers" -> printMarkers(file(args[0]));
      case "inspect" -> inspect(file(args[0]));
      case "doc" -> {
        return showDoc(args[0]);
      }
      case "fix" -> {
        // The step file is optional; null lets each step-definition extension choose its own
        // target file.
        return createStepDefinition(args[0], args.length > 1 ? args[1] : null);
      }
      default -> {
        myOut.println("unknown command: " + command);
        return 2;
      }
    }
    return 0;
  }

  /**
   * Invokes a registered action on the project as its menu item would (the project folder selected). Its dialog gets
   * the plain ARGS, joined, in its first text field and ticks the check boxes whose label starts with a --check value,
   * then OK is pressed; with --show the dialog is first shown in a window and saved as a screenshot to PNG.
   */
  private int performAction(String id, String... args) {
    // The first action bean whose id attribute matches is instantiated; when none matches, run
    // prints the message and returns 1.
    AnAction action = PluginRegistry.getInstance().getActions().stream().filter(bean -> id.equals(bean.getAttribute("id")))
      .findFirst().<AnAction>map(bean -> bean.getInstance(null)).orElseThrow(() -> new IllegalArgumentException("no such action: " + id));
    List<String> text = new ArrayList<>();
    List<String> checks = new ArrayList<>();
    // One-element arrays let the lambdas below read and set these values, because captured locals
    // must be effectively final.
    String[] screenshot = {null};
    // --check and --show each consume the following argument; for example, a --check Open b gives
    // the text "a b" and the checks ["Open"].
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
        case "--check" -> checks.add(args[++i]);
        case "--show" -> screenshot[0] = args[++i];
        default -> text.add(args[i]);
      }
    }
    boolean[] failed = {false};
    // Installed before the action runs, so an error message is printed and marks the command as
    // failed instead of being shown.
    Messages.setErrorHandler((title, message) -> {
      failed[0] = true;
      myOut.println("error: " + title + ": " + message);
    });
    // Every dialog the action opens is filled, then accepted; without --show the default button is
    // pressed at once and no window appears.
    DialogWrapper.setShowHandler(dialog -> {
      myOut.println("dialog: " + dialog.getTitle());
      // A fresh flag is passed per dialog, so the first text field of each dialog gets the joined
      // text.
      fillFields(dialog.getContentPanel(), String.join(" ", text), checks, new boolean[]{false});
      if (screenshot[0] == null) {
        dialog.clickDefaultButton();
        return;
      }
      // The timer is started before the dialog is shown, so it fires 1.5 s later on the Swing
      // thread; it captures the window bounds, presses OK, and cancels if the window is still
      // displayable so it does not stay open.
      Timer timer = new Timer(1500, e -> {
        try {
          Rectangle bounds = dialog.getWindow().getBounds();
          ImageIO.write(new Robot().createScreenCapture(bounds), "png", new File(screenshot[0]));
        }
        catch (Exception ex) {
          myOut.println("no screenshot: " + ex);
        }
        dialog.clickDefaultButton();
        if (dialog.getWindow().isDisplayable()) dialog.doCancelAction();
      });
      // A one-shot timer: the capture and the click happen once.
      timer.setRepeats(false);
      timer.start();
      dialog.showInWindow();
    });
    try {
      // The event data mimics a click on the project folder: the project, its first module, and
      // the base directory as the PSI element. Map.of rejects null values, so the base directory
      // must resolve to a PSI directory.
      Module module = ModuleManager.getInstance(myProject).getModules()[0];
      PsiDirectory directory = PsiManager.getInstance(myProject).findDirectory(myProject.getBaseDir());
      Map<String, Object> data = Map.of(CommonDataKeys.PROJECT, myProject, CommonDataKeys.MODULE, module, CommonDataKeys.PSI_ELEMENT, directory);
      // data::get serves as the data provider, so any key not in the map reads as null.
      action.actionPerformed(new AnActionEvent(data::get));
    }
    finally {
      DialogWrapper.setShowHandler(null);
      Messages.setErrorHandler(null);
    }
    Path base = Path.of(myProject.getBasePath());
    // The files open in editors after the action are listed relative to the project base, one line
    // each.
    for (VirtualFile file : FileEditorManager.getInstance(myProject).getOpenFiles()) {
      myOut.println("opened: " + base.relativize(file.toNioPath()));
    }
    // The action may complete normally and still report status 1 when an error message was raised
    // during it.
    return failed[0] ? 1 : 0;
  }

  /**
   * This is a depth-first walk of the component tree. A check box is ticked when its text starts
   * with any --check value, and boxes are never unticked. Only the first JTextField met in
   * traversal order receives the text, which the shared flag enforces across the recursion. Check
   * boxes and text fields are tested before Container, so their inner components are not visited.
   */
  private static void fillFields(Component component, String text, List<String> checks, boolean[] textFilled) {
    if (component instanceof JCheckBox checkBox) {
      // A prefix match, so --check Open ticks a box labelled "Open in editor".
      if (checks.stream().anyMatch(label -> checkBox.getText().startsWith(label))) checkBox.setSelected(true);
    }
    else if (component instanceof JTextField field && !textFilled[0]) {
      field.setText(text);
      textFilled[0] = true;
    }
    else if (component instanceof Container container) {
      for (Component child : container.getComponents()) fillFields(child, text, checks, textFilled);
    }
  }

  // Run configurations: run from a context, rerun the failures of the last run, edit the settings.

  private static final String LAST_RUN = ".run/last-run.xml";
  /**
   * Executor is written as a lambda, so here it has one abstract method, which yields "Run". The
   * same instance is passed to getState, ExecutionEnvironment and execute.
   */
  private static final Executor RUN_EXECUTOR = () -> "Run";

  /**
   * The run-configuration producers make a configuration from the context: one file (the caret at the start of LINE,
   * when given) or a selection of several files. The configuration is checked, run, and its test tree printed.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private RunConfiguration configurationFromContext(String... locations) {
    // The context element is chosen by argument shape. Several locations put all files under the
    // "psi.Element.array" key, with the first file as the element. One location with a colon after
    // its first character selects the leaf at the start of that trimmed line. Anything else
    // selects the whole file.
    PsiElement element;
    Map<String, Object> data = new java.util.HashMap<>();
    if (locations.length > 1) {
      PsiFile[] files = Arrays.stream(locations).map(this::file).toArray(PsiFile[]::new);
      data.put("psi.Element.array", files);
      element = files[0];
    }
    else if (locations[0].lastIndexOf(':') > 0) {
      Line line = line(locations[0]);
      element = line.file().findElementAt(line.range().getStartOffset());
    }
    else {
      element = file(locations[0]);
    }
    // The context reads extra data through data::get; only the file-array key is ever put into the
    // map.
    ConfigurationContext context = new ConfigurationContext(element, data::get);
    // Producers are asked in registration order, and the first non-null configuration wins; null
    // means no producer accepted the context.
    for (LazyRunConfigurationProducer producer : PRODUCERS.getExtensionList()) {
      RunConfiguration configuration = producer.createConfigurationFromContext(context);
      if (configuration != null) return configuration;
    }
    return null;
  }

  private static final ExtensionPointName<LazyRunConfigurationProducer<?>> PRODUCERS = ExtensionPointName.create("com.intellij.runConfigurationProducer");
  private static final ExtensionPointName<ConfigurationType> CONFIGURATION_TYPES = ExtensionPointName.create("com.intellij.configurationType");

  /**
   * The configuration's name and type are printed before it is checked, so even an invalid
   * configuration shows which producer made it.
   */
  private int runFromContext(String... locations) throws Exception {
    RunConfiguration configuration = configurationFromContext(locations);
    if (configuration == null) {
      myOut.println("no run configuration for " + String.join(" ", locations));
      return 1;
    }
    myOut.println("configuration: " + configuration.getName() + " (" + configuration.getType().getDisplayName() + ")");
    if (!isValid(configuration)) return 1;
    // Each run gets a fresh ExecutionEnvironment for the same executor and project.
    return runState(configuration.getState(RUN_EXECUTOR, new ExecutionEnvironment(RUN_EXECUTOR, myProject)));
  }

  /** Checks the configuration as a run does; a wrong setting is printed as invalid: MESSAGE. */
  private boolean isValid(RunConfiguration configuration) {
    try {
      configuration.checkConfiguration();
      return true;
    }
    catch (RuntimeConfigurationException e) {
      myOut.println("invalid: " + e.getMessage());
      return false;
    }
  }

  /** Runs the state, prints the command line, the plain output and the test tree, and keeps the run for rerun. */
  private int runState(RunProfileState state) throws Exception {
    // The state must be a CommandLineState, because execute is called through that type; the
    // command line and its environment are printed before the process is awaited.
    ExecutionResult result = ((CommandLineState)state).execute(RUN_EXECUTOR);
    GeneralCommandLine commandLine = result.getProcessHandler().getCommandLine();
    myOut.println("command: " + commandLine.getCommandLineString());
    commandLine.getEnvironment().forEach((key, value) -> myOut.println("env: " + key + "=" + value));
    // The method blocks until the process ends, so the console output read below is complete.
    int exitCode = result.getProcessHandler().waitFor();
    // A console that is not a test console prints only the exit code and nothing is kept for
    // rerun. In both paths the status is 0, whatever the process's exit code.
    if (!(result.getExecutionConsole() instanceof SMTRunnerConsoleView console)) {
      myOut.println("exit code: " + exitCode);
      return 0;
    }
    List<String> output = console.getOutput();
    // Service-message lines are hidden from the printed output but are still saved below, so a
    // rerun receives the full stream.
    output.stream().filter(line -> !line.startsWith("##teamcity[")).forEach(line -> myOut.println("out: " + line));
    myOut.println("exit code: " + exitCode);
    myOut.println("tests:");
    // The root proxy itself is not printed; its direct children start at depth 1, indented by two
    // spaces.
    for (AbstractTestProxy child : console.getResultsViewer().getRoot().getChildren()) printTest((SMTestProxy)child, 1);
    // The saved file has the form <run><configuration
    // .../><output><line>..</line>..</output></run>. The configuration comes from the results
    // viewer's properties rather than from the state argument.
    Element run = new Element("run");
    Element configurationElement = new Element("configuration");
    ((RunConfiguration)console.getResultsViewer().getProperties().getConfiguration()).writeExternal(configurationElement);
    run.addContent(configurationElement);
    Element outputElement = new Element("output");
    output.forEach(line -> outputElement.addContent(new Element("line").setText(line)));
    run.addContent(outputElement);
    // Each run overwrites the one file kept for rerun; createDirectories makes the parent folder
    // on the first run and does nothing afterwards.
    Path file = Path.of(myProject.getBasePath()).resolve(LAST_RUN);
    Files.createDirectories(file.getParent());
    try (var writer = Files.newBufferedWriter(file)) {
      new XMLOutputter(Format.getPrettyFormat()).output(new Document(run), writer);
    }
    return 0;
  }

  /**
   * A defect takes precedence over ignored. For example, a failed test "adds" with message
   * "expected 2" at depth 2 prints four spaces, then "adds [failed: expected 2]", then its
   * location URL when there is one.
   */
  private void printTest(SMTestProxy test, int depth) {
    String state = test.isDefect() ? " [failed" + (test.getMessage() == null ? "" : ": " + test.getMessage()) + "]"
                   : test.isIgnored() ? " [ignored]" : " [passed]";
    myOut.println("  ".repeat(depth) + test.getName() + state + (test.getLocationUrl() == null ? "" : " " + test.getLocationUrl()));
    for (SMTestProxy child : test.getChildren()) printTest(child, depth + 1);
  }

  /** The test console of the last run, shown again from what was kept, and its rerun-failed-tests action pressed. */
  private int rerunFailed() throws Exception {
    // The file written by runState; without it there is nothing to rerun, and the status is 1.
    Path file = Path.of(myProject.getBasePath()).resolve(LAST_RUN);
    if (!Files.exists(file)) {
      myOut.println("no last run");
      return 1;
    }
    Element run = new SAXBuilder().build(file.toFile()).getRootElement();
    Element configurationElement = run.getChild("configuration");
    // The type attribute written with the configuration selects the registered configuration type
    // by id; an unknown id is raised as an argument error, so the status is 1.
    String typeId = configurationElement.getAttributeValue("type");
    ConfigurationType type = CONFIGURATION_TYPES.getExtensionList().stream().filter(t -> t.getId().equals(typeId)).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("no configuration type " + typeId));
    // A template from the type's first factory is made and then overwritten with the saved
    // settings by readExternal.
    RunConfiguration configuration = type.getConfigurationFactories()[0].createTemplateConfiguration(myProject);
    configuration.readExternal(configurationElement);
    ExecutionEnvironment environment = new ExecutionEnvironment(RUN_EXECUTOR, myProject);
    List<String> output = new ArrayList<>();
    // The saved output lines are read back in order, cast from JDOM's child list.
    for (Object line : run.getChild("output").getChildren("line")) output.add(((Element)line).getText());
    // replay receives the saved output, including the service lines hidden when printed; only the
    // restart actions of its result are used.
    ExecutionResult last = ((CommandLineState)configuration.getState(RUN_EXECUTOR, environment)).replay(RUN_EXECUTOR, output);
    if (last.getRestartActions().isEmpty()) {
      myOut.println("no rerun action for " + configuration.getName());
      return 1;
    }
    // Only the first restart action is used; a null state from it means it found nothing to rerun.
    RunProfileState state = last.getRestartActions().get(0).getStateToRerun(RUN_EXECUTOR, environment);
    if (state == null) {
      myOut.println("nothing to rerun");
      return 1;
    }
    myOut.println("rerun failed tests of: " + configuration.getName());
    // runState saves this rerun as the new last run, so a later rerun starts from its results.
    return runState(state);
  }

  /**
   * Shows the settings screen of the configuration made from the context, filled from the configuration; with --show
   * in a window, saved as a screenshot to PNG. LABEL=VALUE pairs are typed into the field with that label (a check
   * box by its text, "true" or "false"; a combo box by the item's text), then the screen is applied back to the
   * configuration, which is printed as XML and checked as a run checks it.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private int editFromContext(String location, String... args) throws Exception {
    RunConfiguration configuration = configurationFromContext(location);
    if (configuration == null) {
      myOut.println("no run configuration for " + location);
      return 1;
    }
    // The raw SettingsEditor is filled from the configuration before any screenshot or typing, so
    // every field starts with the configuration's current values.
    SettingsEditor editor = configuration.getConfigurationEditor();
    editor.resetFrom(configuration);
    String screenshot = null;
    Map<String, String> values = new java.util.LinkedHashMap<>();
    // --show consumes the next argument; every other argument is split at its first '=', so
    // "Args=a=b" gives the label "Args" and the value "a=b". The LinkedHashMap keeps the given
    // order, and a repeated label keeps its last value.
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--show")) screenshot = args[++i];
      else values.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    }
    // The screenshot is taken before any values are typed, so it shows the screen as reset from
    // the configuration.
    if (screenshot != null) {
      JFrame frame = new JFrame(configuration.getName());
      frame.setContentPane(editor.getComponent());
      frame.pack();
      // The window is at least 700 pixels wide, and the packed height is kept.
      frame.setSize(Math.max(frame.getWidth(), 700), frame.getHeight());
      frame.setVisible(true);
      // The 1.5 s pause gives the window time to appear and paint before the capture.
      Thread.sleep(1500);
      ImageIO.write(new Robot().createScreenCapture(frame.getBounds()), "png", new File(screenshot));
      frame.dispose();
    }
    // A label with no matching field is reported but does not change the status.
    values.forEach((label, value) -> {
      if (!setField(editor.getComponent(), label, value)) myOut.println("no field " + label);
    });
    // The screen is written back to the configuration before it is serialised, so the printed XML
    // and the check both reflect the typed values.
    editor.applyTo(configuration);
    Element element = new Element("configuration");
    configuration.writeExternal(element);
    new XMLOutputter(Format.getPrettyFormat()).output(element, myOut);
    myOut.println();
    return isValid(configuration) ? 0 : 1;
  }

  /**
   * This is a depth-first search that stops at the first component matching the label, so the
   * earliest match in tree order receives the value. A check box's text has '&' and ':' removed
   * and is trimmed, so "&Recursive:" matches "Recursive".
   */
  private static boolean setField(Component component, String label, String value) {
    if (component instanceof JCheckBox checkBox && checkBox.getText().replace("&", "").replace(":", "").trim().equals(label)) {
      // The box is clicked only when its state differs, so its listeners run as with a real click.
      // parseBoolean treats any value other than "true" (any case) as false.
      if (checkBox.isSelected() != Boolean.parseBoolean(value)) checkBox.doClick();
      return true;
    }
    // A labelled component's label has only ':' removed before the comparison; a field inside a
    // scroll pane is unwrapped to the scroll pane's view.
    if (component instanceof LabeledComponent<?> labeled && labeled.getLabel().getText().replace(":", "").trim().equals(label)) {
      JComponent field = labeled.getComponent();
      if (field instanceof JScrollPane scrollPane) field = (JComponent)scrollPane.getViewport().getView();
      // A browse field takes the value as given; any other text component turns each literal
      // backslash-n into a line break, so multi-line text fits in one argument.
      if (field instanceof TextFieldWithBrowseButton browse) browse.setText(value);
      else if (field instanceof JTextComponent text) text.setText(value.replace("\\n", "\n"));
      else if (field instanceof JComboBox<?> combo) {
        // Every item whose string form equals the value is selected in turn, so the last equal
        // item wins; with no match the selection is unchanged and the label still counts as found.
        for (int i = 0; i < combo.getItemCount(); i++) {
          if (String.valueOf(combo.getItemAt(i)).equals(value)) combo.setSelectedIndex(i);
        }
      }
      return true;
    }
    // A component that is not a matching check box or labelled component is searched through its
    // children, and a check box with another label falls through to here as well.
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        if (setField(child, label, value)) return true;
      }
    }
    return false;
  }

  private PsiFile file(String relativePath) {
    // The path is resolved against the project base; a path with no file behind it is raised as an
    // argument error, so the status is 1.
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(myProject.getBasePath()).resolve(relativePath));
    if (file == null) throw new IllegalArgumentException("no such file: " + relativePath);
    return PsiManager.getInstance(myProject).findFile(file);
  }

  /** The language injected into the string that starts on FILE:LINE, as the registered contributors tell, or none. */
  private void printInjection(String fileAndLine) {
    Line line = line(fileAndLine);
    String injected = "none";
    // Hosts arrive in pre-order, and only the first one that passes the filters is examined,
    // whether or not any contributor injects into it.
    for (PsiElement host : hosts(line.file())) {
      int start = host.getTextRange().getStartOffset();
      // the innermost host, a string rather than the statements around it
      if (start < line.range().getStartOffset() || start >= line.range().getEndOffset() || hosts(host).size() > 1) continue;
      // Contributors registered for the host's language are asked in order; the first one naming
      // an injected language decides the answer.
      for (LanguageInjectionContributor contributor : LanguageInjectionContributor.INJECTOR_EXTENSION.allForLanguage(host.getLanguage())) {
        Injection injection = contributor.getInjection(host);
        if (injection != null && injection.getInjectedLanguage() != null) {
          injected = injection.getInjectedLanguage().getID();
          break;
        }
      }
      break;
    }
    myOut.println(injected);
  }

  /**
   * Collects the injection hosts in pre-order, counting the element itself when it is a host, so
   * hosts(host).size() > 1 means another host lies inside it.
   */
  private static List<PsiElement> hosts(PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    if (element instanceof PsiLanguageInjectionHost) result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) result.addAll(hosts(child));
    return result;
  }

  /**
   * One line per element: its class's simple name, element type and text range, with the error
   * description appended for error elements, indented by two spaces per level.
   */
  private void printTree(PsiElement element, int depth) {
    myOut.println("  ".repeat(depth) + element.getClass().getSimpleName() + " " + element.getNode().getElementType() + " "
                  + element.getTextRange()
                  + (element instanceof PsiErrorElement error ? " " + error.getErrorDescription() : ""));
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      printTree(child, depth + 1);
    }
  }

  // --- Cucumber step definitions (issue 8): the editor gestures on a line of a file. ---

  private static final com.intellij.lang.LanguageExtension<com.intellij.codeInsight.daemon.LineMarkerProvider> LINE_MARKERS =
    new com.intellij.lang.LanguageExtension<>("com.intellij.codeInsight.lineMarkerProvider");
  /**
   * These extension points are keyed by language and queried through allForLanguage.
   */
  private static final com.intellij.lang.LanguageExtension<com.intellij.lang.documentation.DocumentationProvider> DOCS =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.documentationProvider");
  private static final com.intellij.lang.LanguageExtension<com.intellij.lang.findUsages.FindUsagesProvider> FIND_USAGES =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.findUsagesProvider");

  /** The file of FILE:LINE and the range of that line without its leading and trailing blanks. */
  private record Line(PsiFile file, com.intellij.openapi.util.TextRange range) {
  }

  private Line line(String location) {
    int colon = location.lastIndexOf(':');
    PsiFile file = file(location.substring(0, colon));
    int line = Integer.parseInt(location.substring(colon + 1));
    String text = file.getText();
    int start = 0;
    for (int i = 1; i < line; i++) {
      start = text.indexOf('\n', start) + 1;
      // no next line, or only the empty end after the last line break: the line is past the end
      if (start == 0 || start == text.length()) throw new IllegalArgumentException(location + ": no such line");
    }
    int end = text.indexOf('\n', start);
    if (end < 0) end = text.length();
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    return new Line(file, new com.intellij.openapi.util.TextRange(start, end));
  }

  /**
   * Formats "path:line: text", where line is one plus the count of line breaks before the
   * element's start offset. At offset 0, lastIndexOf(..., -1) returns -1, so lineStart becomes 0,
   * and the line text is trimmed.
   */
  private static String where(PsiElement element) {
    PsiFile file = element.getContainingFile();
    String text = file.getText();
    int offset = element.getTextRange().getStartOffset();
    int line = (int)text.substring(0, offset).chars().filter(c -> c == '\n').count() + 1;
    int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
    int lineEnd = text.indexOf('\n', offset);
    String path = Path.of(file.getProject().getBasePath()).relativize(Path.of(file.getVirtualFile().getPath())).toString();
    return path + ":" + line + ": " + text.substring(lineStart, lineEnd < 0 ? text.length() : lineEnd).trim();
  }

  /** The references of the elements on the line (their own and the contributed ones) that lie within it. */
  private static List<com.intellij.psi.PsiReference> referencesOn(Line line) {
    List<com.intellij.psi.PsiReference> result = new ArrayList<>();
    java.util.Set<PsiElement> seen = new java.util.HashSet<>();
    // Every offset of the trimmed line is visited, and each element from its leaf up to but not
    // including the file is considered. The seen set makes sure each element's references are
    // gathered once, even though neighbouring offsets share parents.
    for (int offset = line.range().getStartOffset(); offset < line.range().getEndOffset(); offset++) {
      for (PsiElement e = line.file().findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
        if (!seen.add(e)) continue;
        List<com.intellij.psi.PsiReference> references = new ArrayList<>(List.of(e.getReferences()));
        for (com.intellij.psi.PsiReference contributed :
          com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(e)) {
          // A contributed reference is dropped when the element already has one of the same class
          // over the same range, so references also returned by getReferences are not counted
          // twice.
          if (references.stream().noneMatch(r -> r.getClass() == contributed.getClass() && r.getRangeInElement().equals(contributed.getRangeInElement()))) {
            references.add(contributed);
          }
        }
        for (com.intellij.psi.PsiReference reference : references) {
          // Reference ranges are relative to their element, so they are shifted to file offsets; a
          // parent spanning several lines thus contributes only the references that lie inside
          // this line.
          if (line.range().contains(reference.getRangeInElement().shiftRight(e.getTextRange().getStartOffset()))) result.add(reference);
        }
      }
    }
    return result;
  }

  /** Go to declaration: each reference on the line and what it resolves to (a step: every definition it matches). */
  private int gotoDeclaration(String location) {
    // The status is 0 even when the line has no reference, because the message alone reports that
    // case.
    List<com.intellij.psi.PsiReference> references = referencesOn(line(location));
    if (references.isEmpty()) myOut.println("no reference on " + location);
    for (com.intellij.psi.PsiReference reference : references) {
      // Prints the referenced text, taken from the element's text over the reference's range.
      myOut.println("'" + reference.getRangeInElement().substring(reference.getElement().getText()) + "' ->");
      List<PsiElement> targets = new ArrayList<>();
      // A step reference is resolved to every definition it matches; any other reference gives at
      // most its single resolve() target.
      if (reference instanceof org.jetbrains.plugins.cucumber.steps.reference.CucumberStepReference step) {
        step.resolveToDefinitions().forEach(definition -> targets.add(definition.getElement()));
      }
      else if (reference.resolve() != null) {
        targets.add(reference.resolve());
      }
      if (targets.isEmpty()) myOut.println("  (undefined)");
      targets.forEach(target -> myOut.println("  " + where(target)));
    }
    return 0;
  }

  /** The element at the start of the line, or its first parent, that a find-usages provider of its language accepts. */
  private PsiElement usagesTarget(Line line) {
    // Walks up from the leaf at the start of the trimmed line and returns the first element that a
    // provider for that element's own language accepts.
    for (PsiElement e = line.file().findElementAt(line.range().getStartOffset()); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (com.intellij.lang.findUsages.FindUsagesProvider provider : FIND_USAGES.allForLanguage(e.getLanguage())) {
        if (provider.canFindUsagesFor(e)) return e;
      }
    }
    return null;
  }

  private int findUsages(String location) {
    PsiElement target = usagesTarget(line(location));
    if (target == null) {
      myOut.println("nothing to find usages of on " + location);
      return 1;
    }
    List<String> usages = new ArrayList<>();
    // Searches the whole project scope; the callback returns true so the search continues through
    // every reference.
    com.intellij.psi.search.searches.ReferencesSearch.search(
      new com.intellij.psi.search.searches.ReferencesSearch.SearchParameters(target, com.intellij.psi.search.GlobalSearchScope.projectScope(myProject)),
      reference -> {
        String usage = where(reference.getElement());
        // Several references on one line format to the same text, and only the first is kept, in
        // the order found.
        if (!usages.contains(usage)) usages.add(usage);
        return true;
      });
    myOut.println("usages of " + where(target) + ":");
    usages.forEach(usage -> myOut.println("  " + usage));
    return 0;
  }

  /**
   * Collects the element and all its descendants in pre-order, root first.
   */
  private static void collect(PsiElement element, List<PsiElement> result) {
    result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, result);
  }

  /** The gutter: the line markers the providers of the file's language give for its elements. */
  private void printMarkers(PsiFile file) {
    List<PsiElement> elements = new ArrayList<>();
    collect(file, elements);
    List<String> shown = new ArrayList<>();
    for (PsiElement element : elements) {
      // Providers are chosen by the file's language, not each element's, and every provider is
      // asked about every element.
      for (com.intellij.codeInsight.daemon.LineMarkerProvider provider : LINE_MARKERS.allForLanguage(file.getLanguage())) {
        com.intellij.codeInsight.daemon.LineMarkerInfo<?> info = provider.getLineMarkerInfo(element);
        // Markers of one provider on the same element show as one icon.
        String marker = info == null ? null : where(info.getElement()) + "  [" + info.getLineMarkerTooltip() + "]";
        // The string combines location and tooltip, so a marker repeated on the same line with the
        // same tooltip is printed and clicked once.
        if (marker != null && !shown.contains(marker)) {
          shown.add(marker);
          myOut.println(marker);
          clickMarker(info);
        }
      }
    }
  }

  /** Clicks the marker's icon and prints the files its navigation opens (several targets: the first, without a display). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void clickMarker(com.intellij.codeInsight.daemon.LineMarkerInfo info) {
    // A marker without a navigation handler is listed but not clicked.
    if (info.getNavigationHandler() == null) return;
    FileEditorManager editors = FileEditorManager.getInstance(myProject);
    // The open files are captured before the click so that only files the navigation newly opens
    // are reported; a target already open produces no line.
    List<VirtualFile> before = List.of(editors.getOpenFiles());
    // A synthetic single click at (0,0) from a fresh label stands in for the mouse event the
    // gutter would pass to the handler.
    info.getNavigationHandler().navigate(new java.awt.event.MouseEvent(new javax.swing.JLabel(), java.awt.event.MouseEvent.MOUSE_CLICKED,
                                                                       System.currentTimeMillis(), 0, 0, 0, 1, false), info.getElement());
    Path base = Path.of(myProject.getBasePath());
    for (VirtualFile file : editors.getOpenFiles()) {
      if (!before.contains(file)) myOut.println("  click opens: " + base.relativize(file.toNioPath()));
    }
  }

  /** Runs the file language's local inspections over every element and prints the problems. */
  private void inspect(PsiFile file) {
    List<PsiElement> elements = new ArrayList<>();
    collect(file, elements);
    // Only inspection beans whose language attribute equals the file language's id exactly are
    // run.
    for (PluginRegistry.ExtensionBean bean : PluginRegistry.getInstance().getBeans("com.intellij.localInspection")) {
      if (!file.getLanguage().getID().equals(bean.getAttribute("language"))) continue;
      com.intellij.codeInspection.LocalInspectionTool tool = bean.getInstance(null);
      // Each tool gets its own holder, so its results contain only that tool's problems.
      com.intellij.codeInspection.ProblemsHolder holder = new com.intellij.codeInspection.ProblemsHolder(file);
      // The visitor is built with isOnTheFly false, and every collected element accepts it in
      // pre-order.
      com.intellij.psi.PsiElementVisitor visitor = tool.buildVisitor(holder, false);
      elements.forEach(element -> element.accept(visitor));
      for (com.intellij.codeInspection.ProblemDescriptor problem : holder.getResults()) {
        // Each problem is printed as its location, the tool's short name and the descriptor's
        // string form.
        myOut.println(where(problem.getPsiElement()) + "  [" + tool.getShortName() + "] " + problem);
      }
    }
  }

  /** Quick documentation: for the targets of the references on the line, else the elements at its start. */
  private int showDoc(String location) {
    Line line = line(location);
    List<PsiElement> candidates = new ArrayList<>();
    // Resolved reference targets are tried before the elements at the line start, so a usage shows
    // its declaration's documentation first.
    for (com.intellij.psi.PsiReference reference : referencesOn(line)) {
      if (reference.resolve() != null) candidates.add(reference.resolve());
    }
    for (PsiElement e = line.file().findElementAt(line.range().getStartOffset()); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      candidates.add(e);
    }
    // The leaf at the line start is passed as the original element to every provider, whichever
    // candidate is being documented.
    PsiElement original = line.file().findElementAt(line.range().getStartOffset());
    for (PsiElement candidate : candidates) {
      // The first candidate and provider pair giving non-null documentation wins; its
      // quick-navigate line is printed before the documentation.
      for (com.intellij.lang.documentation.DocumentationProvider provider : DOCS.allForLanguage(candidate.getLanguage())) {
        String doc = provider.generateDoc(candidate, original);
        if (doc != null) {
          myOut.println(provider.getQuickNavigateInfo(candidate, original));
          myOut.println(doc);
          return 0;
        }
      }
    }
    myOut.println("no documentation on " + location);
    return 1;
  }

  /**
   * The quick fix on an undefined step: the step-definition extension writes a definition for it into STEP_FILE (by
   * default the first of the files its definitions are in), the file is saved, and the step is resolved again.
   */
  private int createStepDefinition(String location, String stepFile) throws Exception {
    Line line = line(location);
    // The step is the nearest GherkinStep above the leaf at the start of the trimmed line.
    org.jetbrains.plugins.cucumber.psi.GherkinStep step = com.intellij.psi.util.PsiTreeUtil.getParentOfType(
      line.file().findElementAt(line.range().getStartOffset()), org.jetbrains.plugins.cucumber.psi.GherkinStep.class);
    // Both a step and a feature file are required; the pattern variable provides the feature file
    // for the container lookup below.
    if (step == null || !(line.file() instanceof org.jetbrains.plugins.cucumber.psi.GherkinFile featureFile)) {
      myOut.println("no step on " + location);
      return 1;
    }
    // The step counts as defined when any of its references resolves, and then nothing is written.
    if (Arrays.stream(step.getReferences()).anyMatch(reference -> reference.resolve() != null)) {
      myOut.println("the step on " + location + " is defined already");
      return 1;
    }
    for (org.jetbrains.plugins.cucumber.steps.AbstractCucumberExtension extension :
      org.jetbrains.plugins.cucumber.steps.AbstractCucumberExtension.getExtensions()) {
      // Without a step file, the container whose path sorts first is chosen; for example,
      // "steps/a.py" comes before "steps/b.py".
      PsiFile target = stepFile != null ? file(stepFile)
        : extension.getStepDefinitionContainers(featureFile).stream().min(java.util.Comparator.comparing(f -> f.getVirtualFile().getPath())).orElse(null);
      // An extension with no target file, or whose creator reports failure, is skipped, and the
      // next extension is tried.
      if (target == null || !extension.getStepDefinitionCreator().createStepDefinition(step, target, false)) continue;
      // The PSI text is written to disk so the definition persists beyond this process.
      Files.writeString(Path.of(target.getVirtualFile().getPath()), target.getText());
      myOut.println("wrote into " + Path.of(myProject.getBasePath()).relativize(Path.of(target.getVirtualFile().getPath())) + ":");
      String text = target.getText();
      // Prints what follows the last blank line of the file.
      myOut.println(text.substring(text.lastIndexOf("\n\n") + 2));
      // Cached PSI is dropped so that the step's references resolve again against the changed
      // file; the go-to output then shows the new definition, and its status is returned.
      PsiManager.getInstance(myProject).dropPsiCaches();
      return gotoDeclaration(location);
    }
    myOut.println("no step definition written for " + location);
    return 1;
  }
}
