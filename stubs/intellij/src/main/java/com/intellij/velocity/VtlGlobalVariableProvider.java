// Stand-in for the IntelliJ Platform: supplies variables that Velocity templates may use without declaring them.
package com.intellij.velocity;

import com.intellij.velocity.psi.VtlVariable;
import com.intellij.velocity.psi.files.VtlFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class VtlGlobalVariableProvider {
    public abstract @NotNull Collection<VtlVariable> getGlobalVariables(@NotNull VtlFile file);
}
