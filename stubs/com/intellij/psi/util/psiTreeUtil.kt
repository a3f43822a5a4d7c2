// Stand-in for the host platform's Kotlin PSI tree helpers: first leaf and typed parent look-up.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import kotlin.reflect.KClass

fun PsiElement.firstLeaf(): PsiElement = PsiTreeUtil.getDeepestFirst(this)!!

fun <T : PsiElement> PsiElement.parentOfTypes(vararg classes: KClass<out T>, withSelf: Boolean = false): T? {
  var element: PsiElement? = if (withSelf) this else parent
  while (element != null && element !is com.intellij.psi.PsiFile) {
    for (c in classes) {
      @Suppress("UNCHECKED_CAST")
      if (c.isInstance(element)) return element as T
    }
    element = element.parent
  }
  return null
}
