package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolImpl;

/**
 * The symbol of a file: the root of the symbols declared in it. It adds nothing to their qualified names.
 */
public class TopLevelSymbol extends SymbolImpl {
  private final PsiFile myFile;

  public TopLevelSymbol(@NotNull PsiFile file) {
    super(file.getProject(), null, Type.FILE, null);
    myFile = file;
  }

  @Override
  public PsiElement getPsiElement() {
    return myFile;
  }
}
