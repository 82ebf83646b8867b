// Stand-in for the IntelliJ Platform: a Velocity variable that has no declaration in the template.
package com.intellij.velocity.psi;

import com.intellij.psi.PsiElement;

public class VtlLightVariable implements VtlVariable {
    public VtlLightVariable(String name, PsiElement navigationElement, String typeName) {
    }
}
