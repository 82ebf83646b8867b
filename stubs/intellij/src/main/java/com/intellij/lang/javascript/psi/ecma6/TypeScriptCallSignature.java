// Stand-in for the IntelliJ Platform: the JavaScript plug-in's TypeScriptCallSignature.
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptCallSignature extends JSFunctionSignature {
}
