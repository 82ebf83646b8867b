// Stand-in for the IntelliJ Platform: how the debugger evaluates input.
package com.intellij.xdebugger.evaluation;

public enum EvaluationMode {
    EXPRESSION, CODE_FRAGMENT
}
