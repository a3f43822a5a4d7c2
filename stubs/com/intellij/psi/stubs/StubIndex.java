// Stand-in for the host platform's StubIndex. Each project file is indexed on first look-up (and again
// after it changes, since it then has new PSI): its tree is walked, every node whose type is an
// IStubElementType gets its stub (linked under the nearest outer stub), and the keys that indexStub gives
// for the stub map to the node's PSI element. An edit of any PSI tree drops the indexes.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StubIndex {
  private static final Map<PsiFile, Map<String, Map<Object, List<PsiElement>>>> ourIndexes = new WeakHashMap<>();
  private static long ourModificationCount = -1;

  private StubIndex() {
  }

  @NotNull
  public static <Key, Psi extends PsiElement> Collection<Psi> getElements(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key,
                                                                       @NotNull Project project, @NotNull GlobalSearchScope scope,
                                                                       @NotNull Class<Psi> requiredClass) {
    List<Psi> result = new ArrayList<>();
    VirtualFile base = project.getBaseDir();
    if (base == null) return result;
    PsiManager manager = PsiManager.getInstance(project);
    for (VirtualFile file : FileTypeIndex.filesIn(base, scope)) {
      PsiFile psiFile = manager.findFile(file);
      if (psiFile == null) continue;
      for (PsiElement element : index(psiFile).getOrDefault(indexKey.getName(), Map.of()).getOrDefault(key, List.of())) {
        if (requiredClass.isInstance(element)) result.add(requiredClass.cast(element));
      }
    }
    return result;
  }

  private static Map<String, Map<Object, List<PsiElement>>> index(PsiFile file) {
    synchronized (ourIndexes) {
      if (ourModificationCount != PsiModificationTracker.getModificationCount()) {
        ourIndexes.clear();
        ourModificationCount = PsiModificationTracker.getModificationCount();
      }
      Map<String, Map<Object, List<PsiElement>>> index = ourIndexes.get(file);
      if (index == null) {
        index = new HashMap<>();
        for (PsiFile root : file.getViewProvider().getAllFiles()) walk(root.getNode(), null, index);
        ourIndexes.put(file, index);
      }
      return index;
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void walk(ASTNode node, StubElement<?> parentStub, Map<String, Map<Object, List<PsiElement>>> index) {
    StubElement<?> stub = parentStub;
    if (node.getElementType() instanceof IStubElementType type && type.shouldCreateStub(node)) {
      PsiElement psi = node.getPsi();
      stub = type.createStub(psi, parentStub);
      if (stub instanceof StubBase base) base.setPsi(psi);
      type.indexStub(stub, new IndexSink() {
        @Override
        public <P extends PsiElement, K> void occurrence(@NotNull StubIndexKey<K, P> indexKey, @NotNull K value) {
          index.computeIfAbsent(indexKey.getName(), k -> new HashMap<>()).computeIfAbsent(value, k -> new ArrayList<>()).add(psi);
        }
      });
    }
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) walk(child, stub, index);
  }
}
