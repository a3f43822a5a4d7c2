/*
 * Names attribute calls from a string stored on the call element's user data, and renames them by
 * rewriting every argument whose text matches that string. Calls without the stored string get no
 * name and are left unchanged by a rename.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RNameUtilCore

interface RubyAttrCallType : CallTypeWithStructurePresentation, RubyNameProvidingCallType {
  override fun computeName(psiElement: PsiElement): String? {
    // Non-RCall elements and calls with nothing stored under the key both give null.
    return (psiElement as? RCall)?.getUserData(ATTR_CALL_NAME)
  }

  override fun setName(psiElement: PsiElement, newName: String): PsiElement {
    // The unchecked cast throws for any element that is not an RCall.
    val call = psiElement as RCall
    // The stored value is not updated after renaming, so a second rename still looks for the old
    // text.
    val name2rename = psiElement.getUserData(ATTR_CALL_NAME)
    if (name2rename != null) {
      for (arg in call.getArguments()) {
        // Every matching argument is renamed, so two arguments whose text both equals the stored
        // name both receive newName.
        if (name2rename == RubyPsiUtilCore.getElementText(arg)) {
          RNameUtilCore.rename(arg, newName)
        }
      }
    }
    return psiElement
  }

  companion object {
    @JvmField
    val ATTR_CALL_NAME = Key<String>("ATTR_ACCESSOR_NAME")
  }
}
