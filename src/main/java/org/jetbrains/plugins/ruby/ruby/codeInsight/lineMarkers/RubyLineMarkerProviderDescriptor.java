package org.jetbrains.plugins.ruby.ruby.codeInsight.lineMarkers;

import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;

/**
 * Base of the Ruby plug-in's named gutter-marker providers.
 */
public abstract class RubyLineMarkerProviderDescriptor extends LineMarkerProviderDescriptor {
}
