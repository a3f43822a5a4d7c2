/*
 * Stores a Ruby language level on a virtual file as a persistent string property and reads it
 * back. Writing works on any non-null file, but reading only answers for in-memory light files and
 * directories.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.FileAttribute
import com.intellij.psi.FilePropertyKey
import com.intellij.psi.FilePropertyKeyImpl
import com.intellij.testFramework.LightVirtualFile
import org.jetbrains.annotations.Contract
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel

abstract class RubyLanguageLevelServiceBase : RubyLanguageLevelService {
  companion object {
    @Contract("null -> null")
    @JvmStatic
    fun getLanguageLevelForFile(file: VirtualFile?): LanguageLevel? {
      if (file == null) return null

      // Only light files and directories are read, so any other file returns null here even after
      // registerFileLanguageLevel stored a value on it.
      if (file is LightVirtualFile || file.isDirectory) {
        val languageLevelString = KEY.getPersistentValue(file)
        // The stored text is the enum name written by registerFileLanguageLevel, so valueOf maps
        // it back to the same constant; text that names no constant makes valueOf throw.
        return if (languageLevelString != null) LanguageLevel.valueOf(languageLevelString) else null
      }

      return null
    }

    @JvmStatic
    fun registerFileLanguageLevel(file: VirtualFile?, level: LanguageLevel): VirtualFile? {
      // A null file is passed through unchanged and nothing is stored.
      if (file != null) KEY.setPersistentValue(file, level.name)
      return file
    }

    /**
     * Exposes the same key the companion methods use, so other code reads and writes the same
     * stored value.
     */
    @JvmField
    val filePropertyKey: FilePropertyKey<String> = KEY
  }
}

private val PERSISTENCE = run {
  FileAttribute("ruby_language_level_persistence", 4, true)
}

private val KEY: FilePropertyKey<String> = FilePropertyKeyImpl.createPersistentStringKey("ruby.language.level", PERSISTENCE)
