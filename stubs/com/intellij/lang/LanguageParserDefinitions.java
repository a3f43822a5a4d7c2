// Stand-in for the host platform's LanguageParserDefinitions: the parser definitions registered per
// language in plugin.xml (extension lang.parserDefinition).
package com.intellij.lang;

public final class LanguageParserDefinitions extends LanguageExtension<ParserDefinition> {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private LanguageParserDefinitions() {
    super("com.intellij.lang.parserDefinition");
  }
}
