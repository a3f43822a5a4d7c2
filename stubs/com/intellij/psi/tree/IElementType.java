// Stand-in for the host platform's IElementType: a token or node type with a debug name and a language.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class IElementType {
  private static final List<IElementType> ourRegistry = new ArrayList<>();
  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(@NotNull String debugName, @Nullable Language language) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    synchronized (ourRegistry) {
      // The count is not checked, so past 32767 types the index wraps negative, where the platform
      // throws.
      myIndex = (short)ourRegistry.size();
      ourRegistry.add(this);
    }
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }

  @NotNull
  public String getDebugName() {
    return myDebugName;
  }

  public final short getIndex() {
    return myIndex;
  }

  @Override
  public String toString() {
    return myDebugName;
  }

  static int getAllocatedTypesCount() {
    synchronized (ourRegistry) {
      return ourRegistry.size();
    }
  }
}
