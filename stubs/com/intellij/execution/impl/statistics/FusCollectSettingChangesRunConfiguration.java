// Stand-in for the host platform's FusCollectSettingChangesRunConfiguration: a configuration that reports
// which settings an edit changed (no statistics are sent here).
package com.intellij.execution.impl.statistics;

import org.jetbrains.annotations.NotNull;

public interface FusCollectSettingChangesRunConfiguration {
  void collectSettingChangesOnApply(@NotNull FusCollectSettingChangesRunConfiguration oldRunConfiguration);
}
