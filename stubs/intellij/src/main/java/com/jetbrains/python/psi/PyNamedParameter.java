// Stand-in for the IntelliJ Platform: a named Python parameter (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

public interface PyNamedParameter extends PyParameter {
    PyType getArgumentType(TypeEvalContext context);
}
