// Stand-in for the host platform's GraphAlgorithms: walks over a Graph.
package com.intellij.util.graph;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GraphAlgorithms {
  private static final GraphAlgorithms INSTANCE = new GraphAlgorithms();

  public static @NotNull GraphAlgorithms getInstance() {
    return INSTANCE;
  }

  /** Adds the start node and every node reachable from it through getOut to the set. */
  public <Node> void collectOutsRecursively(@NotNull Graph<Node> graph, Node start, @NotNull Set<? super Node> set) {
    Deque<Node> stack = new ArrayDeque<>();
    if (set.add(start)) stack.push(start);
    while (!stack.isEmpty()) {
      for (Iterator<Node> it = graph.getOut(stack.pop()); it.hasNext(); ) {
        Node next = it.next();
        if (set.add(next)) stack.push(next);
      }
    }
  }
}
