// Stand-in for the IntelliJ Platform: the Python SDK type.
package com.jetbrains.python.sdk;

import com.intellij.openapi.projectRoots.SdkType;

public abstract class PythonSdkType extends SdkType {
    protected PythonSdkType() { super("Python SDK"); }
}
