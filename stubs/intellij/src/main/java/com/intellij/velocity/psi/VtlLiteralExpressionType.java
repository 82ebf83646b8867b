// Stand-in for the IntelliJ Platform: the kinds of literal in a Velocity template.
package com.intellij.velocity.psi;

import com.intellij.psi.PsiElement;

public final class VtlLiteralExpressionType {
    private VtlLiteralExpressionType() {
    }

    public interface VtlStringLiteral extends PsiElement {
    }
}
