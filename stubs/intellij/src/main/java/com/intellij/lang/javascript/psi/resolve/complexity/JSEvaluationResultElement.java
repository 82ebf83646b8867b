// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSEvaluationResultElement.
package com.intellij.lang.javascript.psi.resolve.complexity;

import com.intellij.lang.javascript.psi.JSType;

public interface JSEvaluationResultElement {
    JSType getType();
}
