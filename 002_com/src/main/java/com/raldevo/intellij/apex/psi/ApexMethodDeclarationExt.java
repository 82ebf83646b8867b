/*
 * Extends invokable declarations with the full names of base declarations and a visibility check.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ApexMethodDeclarationExt extends ApexInvokableDeclaration {
    List<String> getBaseDeclarationFullNames();

    /**
     * The context element may be null.
     */
    boolean isVisible(@Nullable PsiElement context);
}
