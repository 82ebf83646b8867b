// Stand-in for the IntelliJ Platform: finds Python SDKs.
package com.jetbrains.python.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;

public final class PythonSdkUtil {
    private PythonSdkUtil() {}

    public static Sdk findPythonSdk(Module module) { return null; }
}
