/*
 * Filters the references found at a search text occurrence, passing on those that resolve to one
 * call or to that call's parent. It walks from the hit element up to the file and checks each
 * ancestor's references that cover the hit.
 */
package org.jetbrains.plugins.ruby.ruby.lang.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

/**
 * Keeps the references at a text occurrence that point to one Ruby call (or the block call around it).
 */
public class RubyRequestResultProcessor extends RequestResultProcessor {
  private final RCall myCall;

  public RubyRequestResultProcessor(@NotNull RCall call) {
    myCall = call;
  }

  @Override
  public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
    // The absolute offset of the hit, compared below with each reference range after it is moved
    // to absolute position.
    int offset = element.getTextRange().getStartOffset() + offsetInElement;
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (PsiReference reference : e.getReferences()) {
        if (!reference.getRangeInElement().shiftRight(e.getTextRange().getStartOffset()).containsOffset(offset)) continue;
        // If the consumer refuses, false stops the search at once; otherwise the references of
        // every ancestor up to the file are tried.
        if ((reference.isReferenceTo(myCall) || reference.isReferenceTo(myCall.getParent())) && !consumer.process(reference)) return false;
      }
    }
    return true;
  }
}
