// Stand-in for the IntelliJ Platform: the project's compiler output setting.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class CompilerProjectExtension {
    /** Null while no compiler output is configured. */
    public static CompilerProjectExtension getInstance(Project project) { return null; }

    public abstract VirtualFile getCompilerOutput();

    public abstract void setCompilerOutputUrl(String compilerOutputUrl);
}
