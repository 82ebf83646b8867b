// Stand-in for the IntelliJ Platform: the Python plugin's module type.
package com.jetbrains.python.module;

public class PythonModuleType {
    private static final PythonModuleType INSTANCE = new PythonModuleType();

    public static PythonModuleType getInstance() { return INSTANCE; }

    public String getId() { return "PYTHON_MODULE"; }
}
