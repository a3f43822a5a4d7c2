package org.jetbrains.plugins.ruby.ruby.codeInsight;

/**
 * How an argument is passed at a call site.
 */
public enum IncomingType {
  NONE, ASSOC, HASH_TO_ARG, ARRAY_TO_ARG, BLOCK, FORWARDING
}
