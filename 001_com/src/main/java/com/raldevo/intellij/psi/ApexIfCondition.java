/*
 * Wraps an if-statement condition; its expression is nullable, so callers must handle its absence.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexIfCondition extends PsiElement {

    @Nullable
    ApexExpression getExpression();

}
