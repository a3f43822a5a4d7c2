package org.jetbrains.plugins.ruby.ruby.model.util

/**
 * Runs the action where the Ruby model would otherwise insist on a background thread. This build makes no such
 * assertion, so the action just runs.
 */
fun <T> withBackgroundThreadAssertionDisabled(action: () -> T): T = action()
