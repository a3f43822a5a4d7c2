package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ParserDefinition;
import org.jetbrains.annotations.NotNull;

/** The parser definition of a template language with Ruby inside. */
public interface RubyTemplateAwareParserDefinition extends ParserDefinition {
  /** Whether the text may hold parts of the template language (its tags) besides Ruby. */
  boolean mayContainTemplateParts(@NotNull CharSequence text);
}
