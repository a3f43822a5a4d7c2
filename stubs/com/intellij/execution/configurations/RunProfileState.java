// Stand-in for the host platform's RunProfileState: a run ready to start.
package com.intellij.execution.configurations;

public interface RunProfileState {
}
