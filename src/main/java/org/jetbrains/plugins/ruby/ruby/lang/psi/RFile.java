package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RConstantHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;

import java.util.List;
import java.util.Map;

/**
 * A Ruby file: the outermost container.
 */
public interface RFile extends PsiFile, RContainer, RFieldHolder, RConstantHolder {
  /**
   * The magic comments at the top of the file, e.g. `frozen_string_literal` to `true`.
   */
  @NotNull
  Map<String, String> getPragmas();

  @Nullable
  String getPresentableLocation();

  List<RPsiElement> getStatements();

  @NotNull
  List<RGlobalVariable> getGlobalVarDefinitions();

  boolean checkHashes();
}
