// Stand-in for the host platform's Graph: nodes with their incoming and outgoing neighbours.
package com.intellij.util.graph;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface Graph<Node> {
  @NotNull
  Collection<Node> getNodes();

  @NotNull
  Iterator<Node> getIn(Node n);

  @NotNull
  Iterator<Node> getOut(Node n);
}
