// Stand-in for the IntelliJ Platform: a Python call (Python plugin, not present here).
package com.jetbrains.python.psi;

public interface PyCallExpression extends PyExpression {
    PyExpression getCallee();
}
