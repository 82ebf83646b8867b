/*
 * Wraps a do-while loop condition; its expression is nullable, so callers must handle its absence.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexDoWhileCondition extends PsiElement {

    @Nullable
    ApexExpression getExpression();

}
