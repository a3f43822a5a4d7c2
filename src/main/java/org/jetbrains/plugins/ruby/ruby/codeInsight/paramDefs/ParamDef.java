package org.jetbrains.plugins.ruby.ruby.codeInsight.paramDefs;

/**
 * What is known of one parameter of a library method, beyond its name: a param def.
 */
public abstract class ParamDef {
}
