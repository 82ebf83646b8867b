// Stand-in for the IntelliJ Platform: package manager of a Python SDK.
package com.jetbrains.python.packaging;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;

public abstract class PyPackageManager {
    /** Null while the Python plugin is absent. */
    public static PyPackageManager getInstance(Sdk sdk) { return null; }

    public abstract String createVirtualEnv(String destinationDir, boolean useGlobalSite) throws ExecutionException;

    public abstract List<PyRequirement> getRequirements(Module module);
}
