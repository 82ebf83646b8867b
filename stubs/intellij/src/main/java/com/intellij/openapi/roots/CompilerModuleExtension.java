// Stand-in for the IntelliJ Platform: a module's compiler output settings.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class CompilerModuleExtension {
    /** Null while no compiler output is configured. */
    public static CompilerModuleExtension getInstance(Module module) { return null; }

    public abstract VirtualFile getCompilerOutputPath();

    public abstract VirtualFile getCompilerOutputPathForTests();
}
