/*
 * Adds gutter markers to Cucumber step definitions written in Ruby and draws method separators in
 * Ruby and Gherkin files. When a step definition has more than one matching definition,
 * getLineMarkerInfo puts an icon on it whose click handler, StepNavigationHandler, opens a popup
 * listing the other matches, drawn by CucumberStepDefinitionListCellRenderer. Any other element
 * falls through to the shared Ruby separator logic, which is handed this object as the
 * RubyLineSeparatorProvider whose isSeparatorAllowed decides which elements qualify.
 */
package org.jetbrains.plugins.ruby.cucumber.codeinsight;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzerSettings;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ObjectUtils;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFeature;
import org.jetbrains.plugins.cucumber.psi.GherkinPsiElement;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.cucumber.CucumberUtil;
import org.jetbrains.plugins.ruby.cucumberApi.RubyCucumberUtil;
import org.jetbrains.plugins.ruby.rails.codeInsight.daemon.RailsLineMarkerNavigator;
import org.jetbrains.plugins.ruby.rails.codeInsight.daemon.StaticTooltipProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.lineMarkers.RubyLineMarkerProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.lineMarkers.RubyLineMarkerProviderDescriptor;
import org.jetbrains.plugins.ruby.ruby.codeInsight.lineMarkers.RubyLineSeparatorProvider;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

final class CucumberLineMarkerProvider extends RubyLineMarkerProviderDescriptor implements RubyLineSeparatorProvider {

  /**
   * Click handler for the duplicate-definition icon; it holds the full list of matching
   * definitions captured when the marker was built, including the clicked one.
   */
  private static final class StepNavigationHandler implements GutterIconNavigationHandler<PsiElement> {
    private final List<AbstractStepDefinition> myStepDefinitionList;

    private StepNavigationHandler(List<AbstractStepDefinition> stepDefinitionList) {
      myStepDefinitionList = stepDefinitionList;
    }

    @Override
    public void navigate(MouseEvent e, PsiElement elt) {
      // Only elements that are Navigatable are kept, so the array built below needs no cast
      // checks.
      List<PsiElement> navigateElementList = new ArrayList<>();
      RCall call = PsiTreeUtil.getParentOfType(elt, RCall.class);
      for (AbstractStepDefinition asd : myStepDefinitionList) {
        PsiElement stepDefElement = asd.getElement();
        // The clicked element is a leaf inside its own step call, so comparing each definition
        // with that enclosing call drops the clicked definition and leaves only its duplicates in
        // the popup.
        if (stepDefElement != null && !stepDefElement.equals(call)) {
          if (stepDefElement instanceof Navigatable) {
            navigateElementList.add(stepDefElement);
          }
        }
      }
      Navigatable[] navigateElementArray = navigateElementList.toArray(Navigatable.EMPTY_NAVIGATABLE_ARRAY);
      // The popup opens at the mouse position of the click.
      RailsLineMarkerNavigator.openTargets(navigateElementArray,
                                           RBundle.message("inspection.duplicate.step.definition.gutter.balloon.title"),
                                           new CucumberStepDefinitionListCellRenderer(), new RelativePoint(e));
    }
  }

  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    if (CucumberUtil.isCucumberStepDefinition(element)) {
      List<AbstractStepDefinition> stepDefinitionList = CucumberUtil.getSameStepDefinitionList(element);
      // A list of size 1 holds only this definition, so two or more entries means another
      // definition matches the same step.
      boolean duplicated = stepDefinitionList.size() > 1;

      if (duplicated) {
        // The icon is anchored on the first leaf of the call's command, falling back to the whole
        // element when there is no command.
        PsiElement command = ObjectUtils.notNull(((RPossibleCall) element).getPsiCommand(), element);
        PsiElement identifier = PsiTreeUtil.getDeepestFirst(command);
        final String tooltip = RBundle.message("inspection.duplicate.step.definition.gutter.tooltip.message");
        return new LineMarkerInfo<>(
          identifier,
          identifier.getTextRange(),
          AllIcons.Gutter.OverridingMethod,
          new StaticTooltipProvider(tooltip),
          new StepNavigationHandler(stepDefinitionList),
          GutterIconRenderer.Alignment.RIGHT
        );
      }
    }
    // A duplicate step definition returns early above, so it never gets a separator from this
    // method; other elements get one only while the method-separator setting is on.
    if (DaemonCodeAnalyzerSettings.getInstance().SHOW_METHOD_SEPARATORS && (element instanceof RPsiElement || element instanceof GherkinPsiElement)) {
      return RubyLineMarkerProvider.getLineSeparator(this, element);
    }
    return null;
  }

  @Override
  public boolean isSeparatorAllowed(PsiElement element) {
    // Every Gherkin feature may take a separator.
    if (element instanceof GherkinFeature) {
      return true;
    }
    // Ruby block calls qualify only in files that look like step-definition files.
    if (element instanceof RBlockCall) {
      final PsiFile file = element.getContainingFile();
      if (file instanceof RFile) {
        final VirtualFile virtualFile = file.getVirtualFile();
        if (virtualFile != null && RubyCucumberUtil.isStepDefinitionLikeFile(virtualFile)) {
          // Only blocks sitting directly in the file's top-level statement list qualify, so blocks
          // nested inside other blocks or methods get no separator.
          return element.getParent() == ((RFile) file).getCompoundStatement();        }
      }
    }
    return false;
  }

  @Override
  @Nullable
  public String getName() {
    return RBundle.message("inspection.duplicate.step.definition.gutter.title");
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return AllIcons.Gutter.OverridingMethod;
  }
}
