package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiStructureElement;

import java.util.List;

/**
 * The structure elements of a container are the outermost ones inside it: a class with its own methods counts as one.
 */
public final class RContainerUtilServiceImpl implements RContainerUtilService {
  @NotNull
  @Override
  public <Psi extends PsiElement> List<RPsiStructureElement> getStructureElements(@NotNull RPsiElement container,
                                                                                @Nullable StubElement<Psi> stub) {
    return RHolderUtil.collect(container, stub, RPsiStructureElement.class, RPsiStructureElement.class::isInstance);
  }
}
