// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSFunctionSignature.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

public interface JSFunctionSignature extends JSFunction {
}
