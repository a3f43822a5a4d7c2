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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ExampleHost {
  private final Project myProject;
  private final PrintStream myOut;

  public ExampleHost(Path folder, PrintStream out) {
    PluginRegistry.getInstance();
    myProject = new ProjectImpl(folder);
    myOut = out;
  }

  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println("usage: ExampleHost PROJECT_DIR COMMAND [ARGS]\ncommands: tree FILE | action ID [ARGS] [--check LABEL] [--show PNG]"
                         + " | run FILE[:LINE] [FILE...] | rerun | edit FILE[:LINE] [LABEL=VALUE...] [--show PNG]");
      System.exit(2);
    }
    int status = new ExampleHost(Path.of(args[0]), System.out).run(args[1], Arrays.copyOfRange(args, 2, args.length));
    System.exit(status);
  }

  public int run(String command, String... args) {
    try {
      return perform(command, args);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private int perform(String command, String... args) throws Exception {
    switch (command) {
      case "tree" -> file(args[0]).getViewProvider().getAllFiles().forEach(view -> printTree(view, 0));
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
    AnAction action = PluginRegistry.getInstance().getActions().stream().filter(bean -> id.equals(bean.getAttribute("id")))
      .findFirst().<AnAction>map(bean -> bean.getInstance(null)).orElseThrow(() -> new IllegalArgumentException("no such action: " + id));
    List<String> text = new ArrayList<>();
    List<String> checks = new ArrayList<>();
    String[] screenshot = {null};
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
        case "--check" -> checks.add(args[++i]);
        case "--show" -> screenshot[0] = args[++i];
        default -> text.add(args[i]);
      }
    }
    boolean[] failed = {false};
    Messages.setErrorHandler((title, message) -> {
      failed[0] = true;
      myOut.println("error: " + title + ": " + message);
    });
    DialogWrapper.setShowHandler(dialog -> {
      myOut.println("dialog: " + dialog.getTitle());
      fillFields(dialog.getContentPanel(), String.join(" ", text), checks, new boolean[]{false});
      if (screenshot[0] == null) {
        dialog.clickDefaultButton();
        return;
      }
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
      timer.setRepeats(false);
      timer.start();
      dialog.showInWindow();
    });
    try {
      Module module = ModuleManager.getInstance(myProject).getModules()[0];
      PsiDirectory directory = PsiManager.getInstance(myProject).findDirectory(myProject.getBaseDir());
      Map<String, Object> data = Map.of(CommonDataKeys.PROJECT, myProject, CommonDataKeys.MODULE, module, CommonDataKeys.PSI_ELEMENT, directory);
      action.actionPerformed(new AnActionEvent(data::get));
    }
    finally {
      DialogWrapper.setShowHandler(null);
      Messages.setErrorHandler(null);
    }
    Path base = Path.of(myProject.getBasePath());
    for (VirtualFile file : FileEditorManager.getInstance(myProject).getOpenFiles()) {
      myOut.println("opened: " + base.relativize(file.toNioPath()));
    }
    return failed[0] ? 1 : 0;
  }

  private static void fillFields(Component component, String text, List<String> checks, boolean[] textFilled) {
    if (component instanceof JCheckBox checkBox) {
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
  private static final Executor RUN_EXECUTOR = () -> "Run";

  /**
   * The run-configuration producers make a configuration from the context: one file (the caret at the start of LINE,
   * when given) or a selection of several files. The configuration is checked, run, and its test tree printed.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private RunConfiguration configurationFromContext(String... locations) {
    PsiElement element;
    Map<String, Object> data = new java.util.HashMap<>();
    if (locations.length > 1) {
      PsiFile[] files = Arrays.stream(locations).map(this::file).toArray(PsiFile[]::new);
      data.put("psi.Element.array", files);
      element = files[0];
    }
    else {
      String location = locations[0];
      int colon = location.lastIndexOf(':');
      PsiFile file = file(colon > 0 ? location.substring(0, colon) : location);
      element = file;
      if (colon > 0) {
        int line = Integer.parseInt(location.substring(colon + 1));
        String text = file.getText();
        int offset = 0;
        for (int i = 1; i < line && offset >= 0; i++) offset = text.indexOf('\n', offset) + 1;
        while (offset < text.length() && Character.isWhitespace(text.charAt(offset))) offset++;
        element = file.findElementAt(offset);
      }
    }
    ConfigurationContext context = new ConfigurationContext(element, data::get);
    for (LazyRunConfigurationProducer producer : PRODUCERS.getExtensionList()) {
      RunConfiguration configuration = producer.createConfigurationFromContext(context);
      if (configuration != null) return configuration;
    }
    return null;
  }

  private static final ExtensionPointName<LazyRunConfigurationProducer<?>> PRODUCERS = ExtensionPointName.create("com.intellij.runConfigurationProducer");
  private static final ExtensionPointName<ConfigurationType> CONFIGURATION_TYPES = ExtensionPointName.create("com.intellij.configurationType");

  private int runFromContext(String... locations) throws Exception {
    RunConfiguration configuration = configurationFromContext(locations);
    if (configuration == null) {
      myOut.println("no run configuration for " + String.join(" ", locations));
      return 1;
    }
    myOut.println("configuration: " + configuration.getName() + " (" + configuration.getType().getDisplayName() + ")");
    try {
      configuration.checkConfiguration();
    }
    catch (RuntimeConfigurationException e) {
      myOut.println("invalid: " + e.getMessage());
      return 1;
    }
    return runState(configuration.getState(RUN_EXECUTOR, new ExecutionEnvironment(RUN_EXECUTOR, myProject)));
  }

  /** Runs the state, prints the command line, the plain output and the test tree, and keeps the run for rerun. */
  private int runState(RunProfileState state) throws Exception {
    ExecutionResult result = ((CommandLineState)state).execute(RUN_EXECUTOR);
    GeneralCommandLine commandLine = result.getProcessHandler().getCommandLine();
    myOut.println("command: " + commandLine.getCommandLineString());
    commandLine.getEnvironment().forEach((key, value) -> myOut.println("env: " + key + "=" + value));
    int exitCode = result.getProcessHandler().waitFor();
    if (!(result.getExecutionConsole() instanceof SMTRunnerConsoleView console)) {
      myOut.println("exit code: " + exitCode);
      return 0;
    }
    List<String> output = console.getOutput();
    output.stream().filter(line -> !line.startsWith("##teamcity[")).forEach(line -> myOut.println("out: " + line));
    myOut.println("exit code: " + exitCode);
    myOut.println("tests:");
    for (AbstractTestProxy child : console.getResultsViewer().getRoot().getChildren()) printTest((SMTestProxy)child, 1);
    Element run = new Element("run");
    Element configurationElement = new Element("configuration");
    ((RunConfiguration)console.getResultsViewer().getProperties().getConfiguration()).writeExternal(configurationElement);
    run.addContent(configurationElement);
    Element outputElement = new Element("output");
    output.forEach(line -> outputElement.addContent(new Element("line").setText(line)));
    run.addContent(outputElement);
    Path file = Path.of(myProject.getBasePath()).resolve(LAST_RUN);
    Files.createDirectories(file.getParent());
    try (var writer = Files.newBufferedWriter(file)) {
      new XMLOutputter(Format.getPrettyFormat()).output(new Document(run), writer);
    }
    return 0;
  }

  private void printTest(SMTestProxy test, int depth) {
    String state = test.isDefect() ? " [failed" + (test.getMessage() == null ? "" : ": " + test.getMessage()) + "]"
                   : test.isIgnored() ? " [ignored]" : " [passed]";
    myOut.println("  ".repeat(depth) + test.getName() + state + (test.getLocationUrl() == null ? "" : " " + test.getLocationUrl()));
    for (SMTestProxy child : test.getChildren()) printTest(child, depth + 1);
  }

  /** The test console of the last run, shown again from what was kept, and its rerun-failed-tests action pressed. */
  private int rerunFailed() throws Exception {
    Path file = Path.of(myProject.getBasePath()).resolve(LAST_RUN);
    if (!Files.exists(file)) {
      myOut.println("no last run");
      return 1;
    }
    Element run = new SAXBuilder().build(file.toFile()).getRootElement();
    Element configurationElement = run.getChild("configuration");
    String typeId = configurationElement.getAttributeValue("type");
    ConfigurationType type = CONFIGURATION_TYPES.getExtensionList().stream().filter(t -> t.getId().equals(typeId)).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("no configuration type " + typeId));
    RunConfiguration configuration = type.getConfigurationFactories()[0].createTemplateConfiguration(myProject);
    configuration.readExternal(configurationElement);
    ExecutionEnvironment environment = new ExecutionEnvironment(RUN_EXECUTOR, myProject);
    List<String> output = new ArrayList<>();
    for (Object line : run.getChild("output").getChildren("line")) output.add(((Element)line).getText());
    ExecutionResult last = ((CommandLineState)configuration.getState(RUN_EXECUTOR, environment)).replay(RUN_EXECUTOR, output);
    if (last.getRestartActions().isEmpty()) {
      myOut.println("no rerun action for " + configuration.getName());
      return 1;
    }
    RunProfileState state = last.getRestartActions().get(0).getStateToRerun(RUN_EXECUTOR, environment);
    if (state == null) {
      myOut.println("nothing to rerun");
      return 1;
    }
    myOut.println("rerun failed tests of: " + configuration.getName());
    return runState(state);
  }

  /**
   * Shows the settings screen of the configuration made from the context, filled from the configuration; with --show
   * in a window, saved as a screenshot to PNG. LABEL=VALUE pairs are typed into the field with that label (a check
   * box by its text, "true" or "false"; a combo box by the item's text), then the screen is applied back to the
   * configuration, which is printed as XML.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private int editFromContext(String location, String... args) throws Exception {
    RunConfiguration configuration = configurationFromContext(location);
    if (configuration == null) {
      myOut.println("no run configuration for " + location);
      return 1;
    }
    SettingsEditor editor = configuration.getConfigurationEditor();
    editor.resetFrom(configuration);
    String screenshot = null;
    Map<String, String> values = new java.util.LinkedHashMap<>();
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--show")) screenshot = args[++i];
      else values.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    }
    if (screenshot != null) {
      JFrame frame = new JFrame(configuration.getName());
      frame.setContentPane(editor.getComponent());
      frame.pack();
      frame.setSize(Math.max(frame.getWidth(), 700), frame.getHeight());
      frame.setVisible(true);
      Thread.sleep(1500);
      ImageIO.write(new Robot().createScreenCapture(frame.getBounds()), "png", new File(screenshot));
      frame.dispose();
    }
    values.forEach((label, value) -> {
      if (!setField(editor.getComponent(), label, value)) myOut.println("no field " + label);
    });
    editor.applyTo(configuration);
    Element element = new Element("configuration");
    configuration.writeExternal(element);
    new XMLOutputter(Format.getPrettyFormat()).output(element, myOut);
    myOut.println();
    return 0;
  }

  private static boolean setField(Component component, String label, String value) {
    if (component instanceof JCheckBox checkBox && checkBox.getText().replace("&", "").replace(":", "").trim().equals(label)) {
      if (checkBox.isSelected() != Boolean.parseBoolean(value)) checkBox.doClick();
      return true;
    }
    if (component instanceof LabeledComponent<?> labeled && labeled.getLabel().getText().replace(":", "").trim().equals(label)) {
      JComponent field = labeled.getComponent();
      if (field instanceof JScrollPane scrollPane) field = (JComponent)scrollPane.getViewport().getView();
      if (field instanceof TextFieldWithBrowseButton browse) browse.setText(value);
      else if (field instanceof JTextComponent text) text.setText(value.replace("\\n", "\n"));
      else if (field instanceof JComboBox<?> combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
          if (String.valueOf(combo.getItemAt(i)).equals(value)) combo.setSelectedIndex(i);
        }
      }
      return true;
    }
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        if (setField(child, label, value)) return true;
      }
    }
    return false;
  }

  private PsiFile file(String relativePath) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(myProject.getBasePath()).resolve(relativePath));
    if (file == null) throw new IllegalArgumentException("no such file: " + relativePath);
    return PsiManager.getInstance(myProject).findFile(file);
  }

  private void printTree(PsiElement element, int depth) {
    myOut.println("  ".repeat(depth) + element.getClass().getSimpleName() + " " + element.getNode().getElementType() + " "
                  + element.getTextRange()
                  + (element instanceof PsiErrorElement error ? " " + error.getErrorDescription() : ""));
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      printTree(child, depth + 1);
    }
  }
}
