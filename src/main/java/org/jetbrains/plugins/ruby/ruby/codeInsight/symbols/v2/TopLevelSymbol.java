package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2;

import com.intellij.psi.PsiElement;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RubySymbolUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolImpl;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The symbol of a file: the root of the symbols declared in it. It adds nothing to their qualified names.
 * Its children are the top-level classes and modules that names are looked up in.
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

  /**
   * The top-level classes and modules of this file, then those of the project's other Ruby files.
   */
  @Override
  public boolean processChildren(SymbolPsiProcessor processor, PsiElement invocationPoint) {
    final Set<PsiFile> files = new LinkedHashSet<>(List.of(myFile));
    final PsiManager manager = PsiManager.getInstance(myProject);
    for (VirtualFile file : FileTypeIndex.getFiles(RubyFileType.RUBY, GlobalSearchScope.projectScope(myProject))) {
      ContainerUtil.addIfNotNull(files, manager.findFile(file));
    }
    for (PsiFile file : files) {
      if (!(file instanceof RContainer container)) continue;
      for (RPsiStructureElement element : container.getStructureElements()) {
        if (element instanceof RContainer child && (child.getSymbolType() == Type.CLASS || child.getSymbolType() == Type.MODULE)) {
          final Symbol symbol = RubySymbolUtilService.getInstance().getSymbolByContainer(child);
          if (symbol != null && !processor.process(symbol)) return false;
        }
      }
    }
    return true;
  }
}
