/*
 * Turns internal Ruby FQNs into readable names and locations. getHumanizedFQN rewrites "$$"-marked
 * nesting parts, such as singleton and anonymous parts, into words. Anonymous parts are named by
 * walking up from an anchor symbol. getContainerNameWithLocation adds the containing file.
 * getLocation trims that result for containers, and formatName chooses between the humanized FQN
 * and the plain name according to the flags.
 */
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.PresentableLegacySymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RubySymbolUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

@SuppressWarnings("HardCodedStringLiteral")
public final class RContainerPresentationUtil {
  private RContainerPresentationUtil() {}

  @NotNull
  @NlsSafe
  public static String getContainerNameWithLocation(@NotNull RContainer container, boolean showCompleteLocation) {
    // A file container is shown by its location alone, with no FQN part.
    if (container instanceof RFile) return StringUtil.notNullize(((RFile)container).getPresentableLocation());
    FQN nesting = container.getFQNWithNesting();
    String fqn;
    // Anonymous nesting needs symbol lookup to get a presentable name, so it bypasses plain
    // humanization.
    if (nesting.getFullPath().contains("$$ANON")) {
      fqn = getPresentationForContainerInAnonymousStruct(container, nesting);
    }
    else {
      fqn = getHumanizedFQN(nesting);
    }
    if (!showCompleteLocation) return fqn;
    String result = fqn;
    PsiFile psiFile = container.getContainingFile();
    if (psiFile instanceof RFile) {
      String fileName = StringUtil.notNullize(((RFile)psiFile).getPresentableLocation());
      // An empty FQN, as from FQN.INVALID, collapses to the bare file location; otherwise the
      // result is "fqn in file".
      result = fqn.isEmpty() ? fileName : fqn + " in " + fileName;
    }

    return result;
  }

  @NotNull
  public static String getHumanizedFQN(@NotNull FQN fqn, @Nullable Symbol anchorSymbol, @Nullable PsiElement anchorPsiElement) {
    // An invalid FQN humanizes to "", which callers treat as "no name".
    if (fqn == FQN.INVALID) return "";
    StringBuilder builder = new StringBuilder();
    List<String> parts = fqn.asList();
    // Index of the last part not starting with "$$"; it stays -1 when every part is a marker.
    // Markers before it are rendered inline as <...>, and markers after it become a prefix.
    int lastNonNestingPart = -1;
    for (int i = parts.size() - 1; i >= 0; i--) {
      String part = parts.get(i);
      if (!part.startsWith("$$")) {
        lastNonNestingPart = i;
        break;
      }
    }
    // Any "." in the full path marks the FQN as a method, and the last part then gets "." instead
    // of "::".
    boolean isMethod = fqn.getFullPath().contains(".");
    for (int i = 0; i < parts.size(); i++) {
      String nestingName = parts.get(i);
      // No separator before the first part. A marker part gets one only if it precedes
      // lastNonNestingPart, because trailing markers are moved to the front. Trace [A,
      // $$SINGLETON$$]: lastNonNestingPart is 0, "A" is appended, the marker adds no separator and
      // is inserted at the front, giving "singleton class of A".
      if (i > 0 && (!nestingName.contains("$$") || i < lastNonNestingPart)) {
        // the last part of a method FQN is separated with ".", everything else with "::"
        builder.append(isMethod && i + 1 == parts.size() ? "." : "::");
      }
      if (nestingName.contains("$$")) {
        String itemPrefix = "";
        String itemPostfix = " in ";
        if ("$$SINGLETON$$".equals(nestingName)) {
          itemPostfix = " of ";
          itemPrefix = "singleton class";
        }
        else if (nestingName.startsWith("$$ANON")) {
          String nestingFqn = StringUtil.join(parts.subList(0, i + 1), "::");
          // Climbs from the anchor to the ancestor whose FQN equals the prefix up to this part. If
          // none matches, the anchor ends as null and the part is shown as "anonymous".
          while (anchorSymbol != null && !FQN.same(anchorSymbol.getFQNWithNesting(), nestingFqn)) {
            anchorSymbol = anchorSymbol.getParentSymbol();
          }
          itemPrefix = anchorSymbol instanceof PresentableLegacySymbol presentableLegacySymbol
                      ? presentableLegacySymbol.getPresentableName(anchorPsiElement)
                      : "anonymous";
        }
        else {
          // Other "$$" markers are dropped from the output entirely.
          continue;
        }
        // so far <...> symbols only appear at the end (e.g., A::M::<anonymous>, not A::<anonymous>::M)
        if (i < lastNonNestingPart) builder.append('<').append(itemPrefix).append('>');
        else builder.insert(0, itemPrefix + (i == 0 ? "" : itemPostfix));
        continue;
      }
      builder.append(nestingName);
    }

    return builder.toString();
  }

  @NotNull
  public static String getHumanizedFQN(@NotNull FQN fqn) {
    return getHumanizedFQN(fqn, null, null);
  }

  @NotNull
  public static String getLocation(@NotNull RPsiElement element) {
    // Invalid PSI gets the localized invalid marker instead of being walked for a container.
    if (!element.isValid()) {
      return RBundle.message("ruby.presentation.invalid");
    }
    RContainer container = element instanceof RContainer ? (RContainer)element : element.getParentContainer();
    // A non-container element is required to have a parent container.
    assert container != null;
    String fqn = getContainerNameWithLocation(container, true);
    // For a container, its own name is stripped. "A::B.foo in f" becomes "A::B in f", "A::B in f"
    // becomes "f", and text without " in " is returned whole.
    if (element instanceof RContainer) {
      int inIndex = fqn.indexOf(" in ");
      if (inIndex == -1) return fqn;

      String containerName = fqn.substring(0, inIndex);
      int index = containerName.lastIndexOf(".");
      // Adding 4 skips the length of " in ".
      if (index == -1) return fqn.substring(inIndex + 4);

      containerName = containerName.substring(0, index);
      return containerName + fqn.substring(inIndex);
    }
    else {
      return fqn;
    }
  }

  public static boolean isSelf(@NotNull FQN fqn) {
    // Compares against the text of the self keyword token.
    return FQN.same(fqn, RubyTokenTypes.kSELF.toString());
  }

  public static @Nullable String getPresentableSymbolName(@Nullable Symbol symbol, @Nullable PsiElement invocationPoint) {
    // The symbol also serves as the anchor, so anonymous parts along its FQN get presentable
    // names.
    return symbol != null ? getHumanizedFQN(symbol.getFQNWithNesting(), symbol, invocationPoint) : null;
  }

  private static @NotNull String getPresentationForContainerInAnonymousStruct(@NotNull RContainer element, @NotNull FQN fqn) {
    Symbol baseSymbol = RubySymbolUtilService.getInstance().getSymbolByContainer(element);
    String presentableName;
    if (baseSymbol != null) {
      // If the last part is itself anonymous, the symbol's own presentation is used. Otherwise the
      // text reads "<name> in <parent's presentation>".
      String lastNestingName = Objects.requireNonNull(ContainerUtil.getLastItem(fqn.asList()));
      if (lastNestingName.contains("$$ANON")) {
        presentableName = Objects.requireNonNull(getPresentableSymbolName(baseSymbol, element));
      }
      else {
        presentableName = String.format("%s in %s", baseSymbol.getName(), getPresentableSymbolName(baseSymbol.getParentSymbol(), element));
      }
    }
    else {
      // Without a symbol, plain humanization renders anonymous parts as "anonymous".
      presentableName = getHumanizedFQN(fqn);
    }
    return presentableName;
  }

  /**
   * When both flags are set, the humanized FQN wins. When neither is set, the result is an empty
   * string.
   */
  public static String formatName(@NotNull RElementWithFQN classOrModule, int flags) {
    if (!classOrModule.isValid()) return RBundle.message("ruby.presentation.invalid");
    final StringBuilder buffer = new StringBuilder();

    // 0x200 requests the humanized fully qualified name
    if ((flags & 0x200) != 0) {
      buffer.append(getHumanizedFQN(classOrModule.getFQN()));
    }
    else if ((flags & Iconable.ICON_FLAG_VISIBILITY) != 0) {
      buffer.append(classOrModule.getName());
    }
    return buffer.toString();
  }
}
