/*
 * Abstract stub base for Ruby PSI elements, handing parent and nullable element type to StubBase
 * and exposing that type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.tree.IElementType

abstract class RubyPsiElementStub<Psi : PsiElement>(parentStub: StubElement<*>?, val elementType: IElementType?) : StubBase<Psi>(parentStub, elementType)
