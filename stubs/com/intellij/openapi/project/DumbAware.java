// Stand-in for the host platform's DumbAware: marks what works while indexes are built.
package com.intellij.openapi.project;

public interface DumbAware {
}
