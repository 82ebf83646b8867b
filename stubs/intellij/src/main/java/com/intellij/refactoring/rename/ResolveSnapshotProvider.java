// Stand-in for the IntelliJ Platform: keeps references resolving to the same targets across a rename.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ResolveSnapshotProvider {
    public abstract static class ResolveSnapshot {
        public abstract void apply(@NotNull String hidingLocalName);
    }

    public abstract @Nullable ResolveSnapshot createSnapshot(@NotNull PsiElement scope);
}
