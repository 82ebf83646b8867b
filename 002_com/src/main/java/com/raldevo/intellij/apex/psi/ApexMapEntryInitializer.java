/*
 * One entry of a map initializer, whose expressions are returned together in one non-null list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMapEntryInitializer extends PsiElement {

    @NotNull
    List<ApexExpression> getExpressionList();

}
