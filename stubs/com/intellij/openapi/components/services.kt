// Stand-in for the host platform's service<T>(): the application service registered for T in plugin.xml.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)
