// Stand-in for the host platform's ConfigurationContext: where a run is asked for, an element and its data.
package com.intellij.execution.actions;

import com.intellij.execution.Location;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigurationContext {
  private final Location<PsiElement> myLocation;
  private final DataContext myDataContext;

  public ConfigurationContext(@NotNull PsiElement element, @NotNull DataContext dataContext) {
    myLocation = new Location<>(element);
    myDataContext = dataContext;
  }

  @Nullable
  public Location<PsiElement> getLocation() {
    // This stub always wraps the given element, so the location is never null, unlike the
    // platform, where a context with no element has none.
    return myLocation;
  }

  @Nullable
  public Module getModule() {
    return ModuleUtilCore.findModuleForPsiElement(myLocation.getPsiElement());
  }

  @NotNull
  public DataContext getDataContext() {
    return myDataContext;
  }
}
