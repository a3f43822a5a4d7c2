/*
 * Composite PSI node that ErbASTFactory creates for ERB comment elements; it adds no behaviour.
 */
package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.psi.impl.source.tree.CompositePsiElement;

import org.jetbrains.plugins.ruby.erb.ErbElementTypes;

public class ErbCommentImpl extends CompositePsiElement {
  public ErbCommentImpl() {
    super(ErbElementTypes.ERB_COMMENT_ELEMENT);
  }
}
