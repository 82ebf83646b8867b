/*
 * Literal expression node that also acts as a language injection host, so other languages can be
 * embedded in its text. Each literal kind has its own nullable getter, which lets callers tell
 * which kind was parsed by finding the getter that returns a non-null value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.Nullable;

public interface ApexLiteralExpression extends ApexExpression, PsiLanguageInjectionHost {

    @Nullable
    ApexBooleanLiteral getBooleanLiteral();

    @Nullable
    ApexSelectors getSelectors();

    @Nullable
    PsiElement getFloatingPointLiteral();

    @Nullable
    PsiElement getIntegerLiteral();

    @Nullable
    PsiElement getNull();

    @Nullable
    PsiElement getStringLiteral();

}
