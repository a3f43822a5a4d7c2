// Stand-in for the host platform's PsiTreeUtil: walks PSI trees by parent, child, sibling and leaf.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  public static boolean instanceOf(@Nullable Object object, Class<?> @NotNull ... classes) {
    if (object == null) return false;
    for (Class<?> c : classes) {
      if (c.isInstance(object)) return true;
    }
    return false;
  }

  @Nullable
  @Contract("null, _ -> null")
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    while (element != null && !aClass.isInstance(element)) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return (T)element;
  }

  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                         Class<? extends PsiElement> @NotNull ... stopAt) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    while (element != null && !aClass.isInstance(element)) {
      if (instanceOf(element, stopAt) || element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return aClass.cast(element);
  }

  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    if (element == null || element instanceof PsiFile) return null;
    element = element.getParent();
    while (element != null && !instanceOf(element, classes)) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    @SuppressWarnings("unchecked") T result = (T)element;
    return result;
  }

  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, boolean strict, Class<? extends T> @NotNull ... classes) {
    if (element == null) return null;
    if (!strict && instanceOf(element, classes)) {
      @SuppressWarnings("unchecked") T result = (T)element;
      return result;
    }
    return getParentOfType(element, classes);
  }

  @Nullable
  public static <T extends PsiElement> T getNonStrictParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, false);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getStubOrPsiParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    // The platform's version falls back to getParentOfType and stops at the containing file; this
    // loop keeps climbing past a PsiFile through its getParent.
    PsiElement parent = getStubOrPsiParent(element);
    while (parent != null && !aClass.isInstance(parent)) {
      parent = getStubOrPsiParent(parent);
    }
    return (T)parent;
  }

  @Nullable
  public static PsiElement getStubOrPsiParent(@Nullable PsiElement element) {
    if (element instanceof StubBasedPsiElement<?> stubBased) {
      StubElement<?> stub = stubBased.getStub();
      if (stub != null) {
        StubElement<?> parent = stub.getParentStub();
        return parent == null ? null : parent.getPsi();
      }
    }
    return element == null ? null : element.getParent();
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return (T)child;
    }
    return null;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getStubChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    // Unlike the platform's version, which walks the stub's children when the element has a stub,
    // this one always walks the PSI children.
    return getChildOfType(element, aClass);
  }

  @Nullable
  public static PsiElement findChildOfAnyType(@Nullable PsiElement element, Class<?> @NotNull ... classes) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (instanceOf(child, classes)) return child;
      PsiElement found = findChildOfAnyType(child, classes);
      if (found != null) return found;
    }
    return null;
  }

  @SafeVarargs
  @Nullable
  public static <T extends PsiElement> T findChildOfAnyType(@Nullable PsiElement element, boolean strict, Class<? extends T> @NotNull ... classes) {
    if (!strict && instanceOf(element, classes)) {
      @SuppressWarnings("unchecked") T result = (T)element;
      return result;
    }
    @SuppressWarnings("unchecked") T result = (T)findChildOfAnyType(element, (Class<?>[])classes);
    return result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return (T)findChildOfAnyType(element, aClass);
  }

  @NotNull
  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  @NotNull
  public static <T extends PsiElement> Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    collect(element, aClass, result);
    return result;
  }

  private static <T extends PsiElement> void collect(PsiElement element, Class<? extends T> aClass, List<T> result) {
    if (element == null) return;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      collect(child, aClass, result);
    }
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getNextSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement next = sibling.getNextSibling(); next != null; next = next.getNextSibling()) {
      if (aClass.isInstance(next)) return (T)next;
    }
    return null;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getPrevSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement prev = sibling.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (aClass.isInstance(prev)) return (T)prev;
    }
    return null;
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    PsiElement parent = strict ? element.getParent() : element;
    while (parent != null) {
      if (parent.equals(ancestor)) return true;
      if (parent instanceof PsiFile) return false;
      parent = parent.getParent();
    }
    return false;
  }

  @Nullable
  public static PsiElement getDeepestFirst(@NotNull PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  @NotNull
  public static PsiElement getDeepestLast(@NotNull PsiElement element) {
    PsiElement result = element;
    while (result.getLastChild() != null) result = result.getLastChild();
    return result;
  }

  @Nullable
  public static PsiElement nextLeaf(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current.getNextSibling() == null) {
      current = current.getParent();
      if (current == null || current instanceof PsiFile) return null;
    }
    return getDeepestFirst(current.getNextSibling());
  }

  @Nullable
  public static PsiElement prevLeaf(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current.getPrevSibling() == null) {
      current = current.getParent();
      if (current == null || current instanceof PsiFile) return null;
    }
    return getDeepestLast(current.getPrevSibling());
  }

  @Nullable
  public static PsiElement prevVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf.getTextLength() == 0)) leaf = prevLeaf(leaf);
    return leaf;
  }

  @Nullable
  public static PsiElement nextVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf.getTextLength() == 0)) leaf = nextLeaf(leaf);
    return leaf;
  }

  @Nullable
  public static PsiElement skipWhitespacesForward(@Nullable PsiElement element) {
    return skipForward(element, PsiWhiteSpace.class);
  }

  @Nullable
  public static PsiElement skipWhitespacesBackward(@Nullable PsiElement element) {
    return skipBackward(element, PsiWhiteSpace.class);
  }

  @Nullable
  public static PsiElement skipWhitespacesAndCommentsForward(@Nullable PsiElement element) {
    return skipForward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  @Nullable
  public static PsiElement skipWhitespacesAndCommentsBackward(@Nullable PsiElement element) {
    return skipBackward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  @Nullable
  public static PsiElement skipSiblingsForward(@Nullable PsiElement element, Class<?> @NotNull ... classes) {
    return skipForward(element, classes);
  }

  @Nullable
  public static PsiElement skipSiblingsBackward(@Nullable PsiElement element, Class<?> @NotNull ... classes) {
    return skipBackward(element, classes);
  }

  private static PsiElement skipForward(PsiElement element, Class<?>... classes) {
    if (element == null) return null;
    PsiElement next = element.getNextSibling();
    while (next != null && instanceOf(next, classes)) next = next.getNextSibling();
    return next;
  }

  private static PsiElement skipBackward(PsiElement element, Class<?>... classes) {
    if (element == null) return null;
    PsiElement prev = element.getPrevSibling();
    while (prev != null && instanceOf(prev, classes)) prev = prev.getPrevSibling();
    return prev;
  }

  public static boolean hasErrorElements(@NotNull PsiElement element) {
    if (element instanceof PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }

  @Nullable
  public static PsiElement findCommonParent(@NotNull PsiElement first, @NotNull PsiElement second) {
    for (PsiElement parent = first; parent != null; parent = parent.getParent()) {
      if (isAncestor(parent, second, false)) return parent;
    }
    return null;
  }

  @Nullable
  public static PsiElement firstChild(@NotNull PsiElement element) {
    return getDeepestFirst(element);
  }

  @Nullable
  public static PsiElement lastChild(@NotNull PsiElement element) {
    return getDeepestLast(element);
  }

  @NotNull
  public static <T extends PsiElement> List<T> collectElementsOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element != null && aClass.isInstance(element)) result.add(aClass.cast(element));
    collect(element, aClass, result);
    return result;
  }

  @Nullable
  public static ASTNode getNode(@Nullable PsiElement element) {
    return element == null ? null : element.getNode();
  }
}
