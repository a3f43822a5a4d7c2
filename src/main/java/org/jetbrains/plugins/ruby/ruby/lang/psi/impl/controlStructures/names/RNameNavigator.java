/*
 * Finds the RName that a given element names. The element qualifies if it is an RName itself, is a
 * direct child of one, or is the naming part of a reference that sits directly, or through a chain
 * of colon references, under an RName.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.names;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RDotReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;

public final class RNameNavigator {
  private RNameNavigator() {}

  @Nullable
  public static RName getRName(@NotNull PsiElement element) {
    if (element instanceof RName) {
      return (RName)element;
    }
    // A direct child of an RName always counts, whatever its position.
    PsiElement parent = element.getParent();
    if (parent instanceof RName) {
      return (RName)parent;
    }
    if (parent == null) {
      return null;
    }
    PsiElement pparent = parent.getParent();
    // Climbs past nested colon references. Afterwards parent is the outermost colon reference, or
    // still the original parent if there was none, and pparent is the node above it.
    while (pparent instanceof RColonReference) {
      parent = pparent;
      pparent = parent.getParent();
    }
    if (pparent instanceof RName) {
      final RName rName = (RName)pparent;
      // For a colon reference, only the last constant of the outermost reference's list counts as
      // the name. Qualifier constants do not.
      if (parent instanceof RColonReference) {
        RColonReference colonReference = (RColonReference)parent;
        if (ContainerUtil.getLastItem(colonReference.getConstantList()).equals(element)) return rName;
      }
      else if (parent instanceof RDotReference) {
        RDotReference rDotReference = (RDotReference)parent;
        if (rDotReference.getValue() == element) return rName;
      }
      else if (parent instanceof RTopConstReference) {
        RTopConstReference rTopConstReference = (RTopConstReference)parent;
        if (rTopConstReference.getConstant() == element) return rName;
      }
    }
    // Every other position yields null, including elements under an RName that are not its naming
    // part.
    return null;
  }
}
