/*
 * Reuses the Ruby parser definition for Ruby code inside ERB templates. It changes only two
 * things: the file node type, which is one shared ErbRubyFileElementType instance, and the file
 * class, which is an RFileImpl tagged with ErbRubyLanguage.
 */
package org.jetbrains.plugins.ruby.erb.ruby;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyParserDefinition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RFileImpl;

public final class ErbRubyParserDefinition extends RubyParserDefinition {

  public final static IFileElementType FILE = new ErbRubyFileElementType();

  @Override
  @NotNull
  public IFileElementType getFileNodeType() {
    return FILE;
  }


  @Override
  @NotNull
  public PsiFile createFile(@NotNull final FileViewProvider viewProvider) {
    return new RFileImpl(viewProvider, ErbRubyLanguage.INSTANCE);
  }
}
