// Stand-in for the IntelliJ Platform: a Java type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiType {
    public abstract @NotNull String getPresentableText();
}
