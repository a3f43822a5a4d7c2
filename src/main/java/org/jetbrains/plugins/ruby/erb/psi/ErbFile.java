package org.jetbrains.plugins.ruby.erb.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;

import java.util.Map;

/**
 * An ERB template. Its Ruby queries go to the Ruby file that the same view provider holds.
 */
public interface ErbFile extends RFile {
  @NotNull
  RFile getInnerRubyFile();

  @NotNull
  @Override
  default Map<String, PsiElement> getVariableDeclarations() {
    return getInnerRubyFile().getVariableDeclarations();
  }
}
