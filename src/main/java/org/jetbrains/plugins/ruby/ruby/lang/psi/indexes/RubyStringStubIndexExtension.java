/*
 * A base class for string-keyed stub indexes of Ruby elements. getElements queries the platform
 * stub index under this extension's key and filters results to the class a subclass returns.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.indexes;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * A string-keyed stub index of Ruby elements of one class.
 */
public abstract class RubyStringStubIndexExtension<T extends PsiElement> extends StringStubIndexExtension<T> {
  @NotNull
  protected abstract Class<T> getPsiClass();

  @NotNull
  public Collection<T> getElements(@NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull String key) {
    // Results outside the scope or not of getPsiPsiClass type are filtered by StubIndex.
    return StubIndex.getElements(getKey(), key, project, scope, getPsiClass());
  }
}
