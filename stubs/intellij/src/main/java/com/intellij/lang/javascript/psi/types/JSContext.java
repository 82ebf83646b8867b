// Stand-in for the IntelliJ Platform: whether a JavaScript type describes instances or statics.
package com.intellij.lang.javascript.psi.types;

public enum JSContext { INSTANCE, STATIC, UNKNOWN }
