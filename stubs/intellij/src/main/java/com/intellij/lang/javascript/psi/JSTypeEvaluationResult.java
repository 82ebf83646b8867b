// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSTypeEvaluationResult.
package com.intellij.lang.javascript.psi;

import java.util.List;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;

public interface JSTypeEvaluationResult {
    List<JSEvaluationResultElement> getResults();
}
