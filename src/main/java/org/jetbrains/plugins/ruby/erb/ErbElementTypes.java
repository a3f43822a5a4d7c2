package org.jetbrains.plugins.ruby.erb;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.plugins.ruby.erb.psi.IErbElementType;
import org.jetbrains.plugins.ruby.erb.psi.impl.RubyCodeInErbType;

/**
 * The node types of an ERB file: the template root with its tags and comments, and the root of its Ruby view.
 */
public interface ErbElementTypes {
  IFileElementType ERB_FILE = new IFileElementType("ERB_FILE", ErbLanguage.INSTANCE);
  IElementType ERB_XML_TAG = new IErbElementType("ERB_XML_TAG");
  IElementType ERB_COMMENT_ELEMENT = new IErbElementType("ERB_COMMENT_ELEMENT");
  IFileElementType RUBY_CODE_IN_ERB_ROOT = new RubyCodeInErbType("RUBY_CODE_IN_ERB");
}
