/*
 * Call type whose data is the list of full names of a call's constant arguments. isCompatible only
 * asks for at least one argument. getCallData keeps the arguments that are plain, scoped or
 * top-level constant references and turns each into an FQN. The data is not kept in stubs.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RNameUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * `include`, `prepend`, `extend`: the data are the names of the modules given as arguments.
 */
public class RubyIncludeExtendCallType extends RubyCallTypeBase<List<FQN>> {
  public RubyIncludeExtendCallType(@NotNull String command) {
    super(command);
  }

  @Override
  public boolean isCompatible(@NotNull RPossibleCall call) {
    return !call.getArguments().isEmpty();
  }

  @Override
  public @NotNull List<FQN> getCallData(@NotNull RPossibleCall call) {
    List<FQN> modules = new ArrayList<>();
    for (RPsiElement argument : call.getArguments()) {
      // Other arguments, such as a local name in `include foo`, are dropped, so a compatible call
      // can still yield an empty list.
      if (argument instanceof RConstant || argument instanceof RColonReference || argument instanceof RTopConstReference) {
        modules.add(RNameUtilCore.createFQN(argument, true));
      }
    }
    return modules;
  }

  @Override
  public boolean isPersistent() {
    return false;
  }
}
