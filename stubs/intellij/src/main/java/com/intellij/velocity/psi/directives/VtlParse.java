// Stand-in for the IntelliJ Platform: a #parse directive in a Velocity template.
package com.intellij.velocity.psi.directives;

import com.intellij.psi.PsiElement;

public interface VtlParse extends PsiElement {
}
