/*
 * Reads the registry flag ruby.modelling.v2, defaulting to false when the key is not defined.
 */
package org.jetbrains.plugins.ruby.ruby.model.util

import com.intellij.openapi.util.registry.Registry

fun isRubyModellingV2() =
    Registry.`is`("ruby.modelling.v2", false)
