/*
 * Gives a Ruby source file its tree node type and reads its leading magic comments. The
 * constructors look up the file node type from the parser definition of the given language; the
 * one-argument form uses Ruby. getPragmas scans the raw text of the view provider, not the parsed
 * tree, so it works on the file contents alone. Location text and the debug name come from a
 * presentation service and the file name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiPresentationService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A Ruby file; its node type is the file node type of its language's parser definition. */
public class RFileImpl extends RPsiFileBase {
  private static final Pattern PRAGMA = Pattern.compile("#\\s*(?:-\\*-\\s*)?([\\w-]+)\\s*:\\s*([\\w-]+)");

  public RFileImpl(@NotNull FileViewProvider viewProvider) {
    this(viewProvider, RubyLanguage.INSTANCE);
  }

  public RFileImpl(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider);
    // The same file node type is passed to init as both the element type and the content element
    // type.
    IFileElementType type = LanguageParserDefinitions.INSTANCE.forLanguage(language).getFileNodeType();
    init(type, type);
  }

  /** The magic comments (`# frozen_string_literal: true`) of the comment lines that open the file. */
  @NotNull
  @Override
  public Map<String, String> getPragmas() {
    Map<String, String> result = new LinkedHashMap<>();
    // The text is split on "\n"; trim also drops a trailing "\r", so CRLF files match too.
    for (String line : getViewProvider().getContents().toString().split("\n")) {
      line = line.trim();
      if (line.isEmpty()) continue;
      // Scanning stops at the first non-blank line that is not a comment. A shebang such as
      // "#!/usr/bin/env ruby" keeps the scan going but adds nothing, since "!" cannot start a key.
      if (!line.startsWith("#")) break;
      Matcher matcher = PRAGMA.matcher(line);
      // lookingAt anchors at the line start and takes only the first key/value pair of a line. "#
      // -*- Frozen-String-Literal: true" gives key "frozen_string_literal" and value "true". A
      // repeated key replaces the value but keeps its first position.
      if (matcher.lookingAt()) result.put(matcher.group(1).toLowerCase().replace('-', '_'), matcher.group(2));
    }
    return result;
  }

  @Nullable
  @Override
  public String getPresentableLocation() {
    return RubyPsiPresentationService.instance().getPresentableLocation(this);
  }

  @Override
  public String toString() {
    // For a file named "a.rb" this gives "RFile:a.rb".
    return "RFile:" + getName();
  }
}
