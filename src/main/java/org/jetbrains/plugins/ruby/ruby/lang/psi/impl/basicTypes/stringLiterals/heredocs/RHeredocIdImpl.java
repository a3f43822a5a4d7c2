/*
 * Resolves a heredoc opener such as `<<~EOS` to its body and terminator. getHeredocValue climbs
 * from the opener through its ancestors up to the enclosing statement. At each level,
 * getHeredocByAnchor scans the following siblings for a body whose terminator matches the opener's
 * id. getHeredocEnd then steps past that body and any whitespace to the terminator token. Both the
 * id and the prefix are read from the opener's own text.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.heredocs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyHeredocUtil;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySpaceUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocId;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RHeredocIdImpl extends RPsiElementBaseImpl implements RHeredocId {

  public RHeredocIdImpl(final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof RubyElementVisitor) {
      ((RubyElementVisitor)visitor).visitRHeredocId(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public RHeredocValue getHeredocValue() {
    final String myId = getId();
    PsiElement parent = this;

    final RPsiElement statement = RubyPsiUtilCore.getStatement(this);

    // Each ancestor is searched before the break check, so the siblings following the enclosing
    // statement itself are searched too.
    while (true) {

      final RHeredocValue heredoc = getHeredocByAnchor(myId, parent);
      if (heredoc != null) return heredoc;

      if (parent == null || parent == statement) break;

      parent = parent.getParent();
    }

    return null;
  }

  @Nullable
  public PsiElement getHeredocEnd()  {
    PsiElement cur = ObjectUtils.doIfNotNull(getHeredocValue(), PsiElement::getNextSibling);
    while (RubySpaceUtil.isAnySpace(cur)) {
      cur = cur.getNextSibling();
    }
    if (TokenBNF.tHEREDOC_ENDS.contains(PsiUtilCore.getElementType(cur))) return cur;
    return null;
  }

  @Nullable
  private static RHeredocValue getHeredocByAnchor(final String myId, @Nullable final PsiElement anchor) {
    PsiElement startFrom = anchor;
    // For a block call the body may sit inside the block. A direct RHeredocValue child of the
    // block wins; otherwise the first child of its compound statement is taken if it is a body. No
    // id check is done on this path.
    if (startFrom instanceof RBlockCall) {
      final RCodeBlock block = ((RBlockCall)startFrom).getBlock();
      PsiElement maybeValue = PsiTreeUtil.getChildOfType(block, RHeredocValue.class);
      if (maybeValue == null) {
        maybeValue = block.getCompoundStatement().getFirstChild();
      }
      if (maybeValue instanceof RHeredocValue) return (RHeredocValue)maybeValue;
    }

    while (startFrom != null) {
      final RHeredocValue value = PsiTreeUtil.getNextSiblingOfType(startFrom, RHeredocValue.class);

      if (value != null) {
        final String id = value.getId();

        // A body with no recognizable terminator (null id) is accepted too. On a mismatch the scan
        // resumes after that body, and the loop ends with null once no further body follows.
        if (id == null || myId.equals(id)) {
          return value;
        }
      }

      startFrom = value;
    }
    return null;
  }

  @Override
  public @NotNull String getId() {
    return RubyHeredocUtil.getName(this.getText());
  }

  @Override
  public @NotNull String getIdPrefix() {
    String text = getText();

    // Any text not starting with `<<-` or `<<~` yields `<<`.
    if (text.startsWith("<<-")) return "<<-";

    if (text.startsWith("<<~")) return "<<~";

    return "<<";
  }
}
