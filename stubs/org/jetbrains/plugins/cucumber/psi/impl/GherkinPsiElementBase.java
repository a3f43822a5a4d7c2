// Stand-in for the Gherkin plug-in's element classes: one small class per node kind of a .feature file,
// over the tree that GherkinParser builds.
package org.jetbrains.plugins.cucumber.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.*;
import org.jetbrains.plugins.cucumber.steps.reference.CucumberStepReference;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in has a separate impl class for each node kind, such as GherkinStepImpl, and a Gherkin
 * visitor hook on its base class. Here nested classes take that place, and any node kind without a
 * case in GherkinParserDefinition falls back to this concrete base.
 */
public class GherkinPsiElementBase extends ASTWrapperPsiElement implements GherkinPsiElement {
  public GherkinPsiElementBase(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  protected String textOf(@NotNull IElementType tokenType) {
    ASTNode node = getNode().findChildByType(tokenType);
    return node == null ? null : node.getText();
  }

  protected <T> List<T> childrenOf(Class<T> cls) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (cls.isInstance(child)) result.add(cls.cast(child));
    }
    return result;
  }

  public static class Feature extends GherkinPsiElementBase implements GherkinFeature {
    public Feature(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public String getFeatureName() {
      String name = textOf(GherkinTokenTypes.TEXT);
      return name == null ? "" : name;
    }

    @Override
    public GherkinStepsHolder @NotNull [] getScenarios() {
      return childrenOf(GherkinStepsHolder.class).toArray(new GherkinStepsHolder[0]);
    }
  }

  public static class StepsHolder extends GherkinPsiElementBase implements GherkinStepsHolder {
    public StepsHolder(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public String getScenarioName() {
      String name = textOf(GherkinTokenTypes.TEXT);
      return name == null ? "" : name;
    }

    @NotNull
    @Override
    public String getScenarioKeyword() {
      ASTNode keyword = getNode().findChildByType(GherkinTokenTypes.SCENARIOS_KEYWORDS);
      return keyword == null ? "" : keyword.getText();
    }

    @Override
    public GherkinStep @NotNull [] getSteps() {
      return childrenOf(GherkinStep.class).toArray(new GherkinStep[0]);
    }
  }

  public static class Scenario extends StepsHolder implements GherkinScenario {
    public Scenario(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    public boolean isBackground() {
      return getNode().findChildByType(GherkinTokenTypes.BACKGROUND_KEYWORD) != null;
    }
  }

  public static class ScenarioOutline extends StepsHolder implements GherkinScenarioOutline {
    public ScenarioOutline(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public List<GherkinExamplesBlock> getExamplesBlocks() {
      return childrenOf(GherkinExamplesBlock.class);
    }
  }

  public static class ExamplesBlock extends GherkinPsiElementBase implements GherkinExamplesBlock {
    public ExamplesBlock(@NotNull ASTNode node) {
      super(node);
    }

    @Nullable
    @Override
    public GherkinTable getTable() {
      return PsiTreeUtil.getChildOfType(this, GherkinTable.class);
    }
  }

  public static class Step extends GherkinPsiElementBase implements GherkinStep {
    public Step(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public PsiElement getKeyword() {
      return getNode().findChildByType(GherkinTokenTypes.STEP_KEYWORD).getPsi();
    }

    @NotNull
    @Override
    public String getName() {
      String name = textOf(GherkinTokenTypes.TEXT);
      return name == null ? "" : name;
    }

    @NotNull
    @Override
    public List<String> getSubstitutedNameList() {
      List<String> result = new ArrayList<>();
      String name = getName();
      if (getStepHolder() instanceof GherkinScenarioOutline outline && name.contains("<")) {
        for (GherkinExamplesBlock examples : outline.getExamplesBlocks()) {
          GherkinTable table = examples.getTable();
          GherkinTableRow header = table == null ? null : table.getHeaderRow();
          if (header == null) continue;
          for (GherkinTableRow row : table.getDataRows()) {
            String substituted = name;
            List<GherkinTableCell> names = header.getPsiCells(), values = row.getPsiCells();
            for (int i = 0; i < names.size() && i < values.size(); i++) {
              substituted = substituted.replace("<" + names.get(i).getName() + ">", values.get(i).getName());
            }
            if (!result.contains(substituted)) result.add(substituted);
          }
        }
      }
      if (result.isEmpty()) result.add(name);
      return result;
    }

    @Nullable
    @Override
    public GherkinPystring getPystring() {
      return PsiTreeUtil.getChildOfType(this, GherkinPystring.class);
    }

    @Nullable
    @Override
    public GherkinTable getTable() {
      return PsiTreeUtil.getChildOfType(this, GherkinTable.class);
    }

    @Nullable
    @Override
    public GherkinStepsHolder getStepHolder() {
      return PsiTreeUtil.getParentOfType(this, GherkinStepsHolder.class);
    }

    /** The step refers to the step definitions its text matches, over the text after the keyword. */
    @Override
    public PsiReference @NotNull [] getReferences() {
      ASTNode text = getNode().findChildByType(GherkinTokenTypes.TEXT);
      if (text == null) return PsiReference.EMPTY_ARRAY;
      int start = text.getStartOffset() - getNode().getStartOffset();
      // This builds its one reference directly and uncached, over the TEXT token, while the
      // plug-in gets step references from its registered reference providers.
      return new PsiReference[]{new CucumberStepReference(this, new com.intellij.openapi.util.TextRange(start, start + text.getTextLength()))};
    }
  }

  public static class Pystring extends GherkinPsiElementBase implements GherkinPystring {
    public Pystring(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static class Table extends GherkinPsiElementBase implements GherkinTable {
    public Table(@NotNull ASTNode node) {
      super(node);
    }

    @Nullable
    @Override
    public GherkinTableRow getHeaderRow() {
      List<GherkinTableRow> rows = childrenOf(GherkinTableRow.class);
      return rows.isEmpty() ? null : rows.get(0);
    }

    @NotNull
    @Override
    public List<GherkinTableRow> getDataRows() {
      List<GherkinTableRow> rows = childrenOf(GherkinTableRow.class);
      return rows.isEmpty() ? rows : rows.subList(1, rows.size());
    }
  }

  public static class TableRow extends GherkinPsiElementBase implements GherkinTableRow {
    public TableRow(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public List<GherkinTableCell> getPsiCells() {
      return childrenOf(GherkinTableCell.class);
    }
  }

  public static class TableCell extends GherkinPsiElementBase implements GherkinTableCell {
    public TableCell(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public String getName() {
      return getText().trim();
    }

    @Override
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
      throw new IncorrectOperationException("table cells are not renamed here");
    }
  }
}
