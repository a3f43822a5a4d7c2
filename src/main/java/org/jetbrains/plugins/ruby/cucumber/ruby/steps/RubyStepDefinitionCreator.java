/*
 * Creates Ruby step files and appends a generated step definition to a Ruby file. The snippet
 * comes from StepDefinitionsSnippetsFactory, is parsed into a do-block call and added after two
 * blank lines; when a template is asked for, the regex body, block parameters and first statement
 * become editable fields in the selected editor.
 */
package org.jetbrains.plugins.ruby.cucumber.ruby.steps;

import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.codeInsight.template.TemplateBuilder;
import com.intellij.codeInsight.template.TemplateBuilderFactory;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.cucumber.AbstractStepDefinitionCreator;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.ruby.cucumber.inspections.StepDefinitionsSnippetsFactory;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

final class RubyStepDefinitionCreator extends AbstractStepDefinitionCreator {
  private static final String RUBY_FILE_EXTENSION = "." + RubyFileType.RUBY.getDefaultExtension();

  @Override
  @NotNull
  public PsiFile createStepDefinitionContainer(@NotNull final PsiDirectory dir, @NotNull final String name) {
    // Creating a file changes the project model and so runs in a write action; a name such as
    // "my_steps" gets the dot and Ruby's default extension appended.
    return WriteAction.compute(() -> dir.createFile(name + RUBY_FILE_EXTENSION));

  }

  @Override
  public boolean createStepDefinition(@NotNull final GherkinStep step, @NotNull final PsiFile file, final boolean withTemplate) {
    // Non-Ruby files are refused with false before anything is added.
    if (!(file instanceof RFile)) {
      return false;
    }
    final Project project = file.getProject();
    // Template builders still active in this file are closed before the new snippet is inserted.
    closeActiveTemplateBuilders(file);
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();

    String text = StepDefinitionsSnippetsFactory.getInstance().makeSnippet(step);

    // The snippet text is expected to parse as a do-block call; the cast fails otherwise.
    final RDoBlockCall element = (RDoBlockCall)RubyElementFactoryCore.createElementFromText(file, text);
    // Two newlines separate the new definition from the existing end of the file.
    file.add(RubyElementFactoryCore.createNewLine(file));
    file.add(RubyElementFactoryCore.createNewLine(file));
    RDoBlockCall addedElement = (RDoBlockCall)file.add(element);

    // Pending post-processing of the inserted code is forced, and the element is restored to one
    // that is valid in the adjusted tree.
    addedElement = (RDoBlockCall)CodeInsightUtilCore.forcePsiPostprocessAndRestoreElement(addedElement);

    RCall call = (RCall)addedElement.getCall();
    // The first argument of the call is taken as the step's regex literal.
    RRegexpLiteral regexpLiteral = (RRegexpLiteral)call.getArguments().get(0);

    final int regexpLiteralLength = regexpLiteral.getTextLength();
    List<RPsiElement> statements = addedElement.getBlock().getCompoundStatement().getStatements();
    // Without a template the snippet stays exactly as generated and the method is done.
    if (!withTemplate) return true;

    final TemplateBuilder builder = TemplateBuilderFactory.getInstance().createTemplateBuilder(addedElement);
    // Two characters at each end stay fixed: for a literal 10 characters long, the range 2 to 8
    // makes the middle six editable, prefilled with that same text.
    builder.replaceElement(regexpLiteral, new TextRange(2, regexpLiteralLength - 2),
                           regexpLiteral.getText().substring(2, regexpLiteralLength - 2));
    final RBlockArgumentList blockVars = addedElement.getBlock().getBlockArguments();
    if (blockVars != null) {
      for (RArgument var : blockVars.getArguments()) {
        // Each block parameter becomes a field whose default is its current name.
        builder.replaceElement(var, var.getName());
      }
    }
    if (!statements.isEmpty()) {
      // The first statement of the body becomes a field prefilled with "pending".
      builder.replaceElement(statements.get(0), "pending");
    }
    assert editor != null;
    // Starts the template in the currently selected editor; false is passed as its second
    // argument.
    builder.run(editor, false);
    return true;
  }

  @NotNull
  @Override
  public String getDefaultStepFileName(@NotNull GherkinStep step) {
    // The same file name is proposed for every step.
    return "my_steps";
  }
}
