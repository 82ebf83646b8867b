// Stand-in for the IntelliJ Platform: the JavaScript plug-in's TypeScriptVariable.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSVariable;

public interface TypeScriptVariable extends JSVariable {
}
