/*
 * Base for stub-backed call elements. It finds the command element among the children, maps the
 * command's text to a call type through RubyCallTypeRegistry, and reads arguments from the
 * RListOfExpressions child. getCommand takes the command stored in the stub when a stub exists
 * with a known call type, and otherwise reads the text of the PSI command.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.REmptyListOfExpressionsImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPossibleCallElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeRegistry;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub;

public abstract class RPossibleCallImpl<StubType extends RPossibleCallStub<? extends RCall>> extends RPossibleCallElementBase<StubType> implements RPsiElement, RCall,
                                                                                                    StubBasedPsiElement<StubType> {
  public RPossibleCallImpl(final StubType stub, IElementType elementType) {
    super(stub, elementType);
  }

  public RPossibleCallImpl(final ASTNode astNode) {
    super(astNode);
  }

  /**
   * A reference command is looked up by its getCommand value, and a null value gives
   * UnknownRubyCallType. Any other command element is looked up by its raw text.
   */
  @NotNull
  @Override
  protected RubyCallType<?> computeCallType() {
    final PsiElement commandElement = getPsiCommand();
    final RubyCallType<?> type;

    if (commandElement instanceof RReference) {
      final String command = ((RReference)commandElement).getCommand();
      if (command == null) return UnknownRubyCallType.INSTANCE;
      type = RubyCallTypeRegistry.getInstance().getCallType(command, this);
    }
    else {
      type = RubyCallTypeRegistry.getInstance().getCallType(commandElement.getText(), this);
    }
    // For an RArrayIndexing element, a registry type whose canBeArrayIndexing is false is replaced
    // by UnknownRubyCallType. Every other element keeps the registry's type.
    return this instanceof RArrayIndexing && !type.canBeArrayIndexing() ? UnknownRubyCallType.INSTANCE : type;
  }

  @Override
  @NotNull
  public PsiElement getPsiCommand() {
    // The command is the first RPsiElement child. When there is none, a leading kSUPER token
    // serves as the command. Any other shape throws IllegalStateException with the call's text, so
    // callers may rely on the @NotNull result.
    final RPsiElement command = PsiTreeUtil.getChildOfType(this, RPsiElement.class);
    if (command == null) {
      final PsiElement cmd = this.getFirstChild();
      if (cmd != null && cmd.getNode().getElementType() == RubyTokenTypes.kSUPER) {
        return cmd;
      }
      else {
        throw new IllegalStateException(String.format("Cannot find command in call '%s'", this.getText()));
      }
    }
    return command;
  }

  @Override
  @NotNull
  public RListOfExpressions getCallArguments() {
    final RListOfExpressions arguments = PsiTreeUtil.getChildOfType(this, RListOfExpressions.class);
    // With no argument list child, a new empty list tied to this call is returned, so the result
    // is never null.
    return arguments != null ? arguments : new REmptyListOfExpressionsImpl(this);
  }

  @Override
  @NotNull
  public String getCommand() {
    StubType callStub = this.getStub();
    // The stub's command is used only when its recorded call type is known. With no stub, or with
    // an unknown call type, the text of the PSI command is returned.
    if (callStub == null || callStub.getCallData().getCallType() == UnknownRubyCallType.INSTANCE) {
      return getPsiCommand().getText();
    }

    return callStub.getCommand();
  }

  @Override
  public boolean isCall() {
    // Every subclass counts as a call, because this always returns true.
    return true;
  }

  @Override
  @NotNull
  public List<RPsiElement> getArguments() {
    // This goes through getCallArguments, so a call with no argument list yields the elements of
    // the empty placeholder list rather than null.
    return this.getCallArguments().getElements();
  }

}
