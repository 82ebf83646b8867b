// Stand-in for the IntelliJ Platform: the place (PSI element) a Run action was invoked on.
package com.intellij.execution.actions;

import com.intellij.psi.PsiElement;

public class ConfigurationContext {
    private final PsiElement location;

    public ConfigurationContext(PsiElement location) { this.location = location; }

    public PsiElement getPsiLocation() { return location; }
}
