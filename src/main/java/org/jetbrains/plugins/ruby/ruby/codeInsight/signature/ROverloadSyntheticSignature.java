package org.jetbrains.plugins.ruby.ruby.codeInsight.signature;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.ArgMapping;
import org.jetbrains.plugins.ruby.ruby.codeInsight.IncomingType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.YARDMethodData;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtilService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;

import java.util.List;
import java.util.Map;

/**
 * One {@code @overload} of a method: its parameters and its own YARD data.
 */
public class ROverloadSyntheticSignature {
  private final List<ArgumentInfo> myArgumentInfos;
  private final YARDMethodData myYardMethodData;

  public ROverloadSyntheticSignature(@NotNull List<ArgumentInfo> argumentInfos, @NotNull YARDMethodData yardMethodData) {
    myArgumentInfos = List.copyOf(argumentInfos);
    myYardMethodData = yardMethodData;
  }

  public @NotNull YARDMethodData getYardMethodData() {
    return myYardMethodData;
  }

  /**
   * NO when the call's arguments cannot fill this overload's parameters or their types clash with the documented
   * ones, YES when all of them fit, UNSURE when splats or unknown argument types leave it open.
   */
  public @NotNull ThreeState isMatch(@NotNull Project project, @NotNull List<RPsiElement> arguments, @Nullable RCodeBlock block) {
    final Map<ArgumentInfo, ArgMapping.MappingRange> mapping = ArgMapping.get(myArgumentInfos, arguments);
    if (mapping == null) return ThreeState.UNSURE;
    for (ArgumentInfo info : myArgumentInfos) {
      if (info.getType().isRequired() && !info.getType().isBlock() && !mapping.containsKey(info)) return ThreeState.NO;
    }
    for (int i = 0; i < arguments.size(); i++) {
      if (ArgMapping.getIncomingType(arguments.get(i)) != IncomingType.BLOCK &&
          ArgMapping.getArgumentInfoByIncomingArgumentNo(mapping, i) == null) {
        return ThreeState.NO;
      }
    }
    return RTypeUtilService.instance().getState(project, myYardMethodData, arguments, mapping);
  }

  @Override
  public String toString() {
    return myArgumentInfos + " " + myYardMethodData;
  }
}
