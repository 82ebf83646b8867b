// Stand-in for the IntelliJ Platform: a Python type (Python plugin, not present here).
package com.jetbrains.python.psi.types;

public interface PyType {
    String getName();
}
